/*
 * Extends the JBullet Transform, a 3x3 basis plus an origin vector, with conversions to and from
 * Minecraft positions, blocks, boxes, pose stacks, NBT and network buffers, and to and from JOML
 * matrices and quaternions. It also interpolates between transforms, integrates velocities and
 * derives velocities. Most mutators change this instance in place and return it for chaining.
 * Rotation is read and written through quaternions held in the per-thread scratch buffers below.
 * Many methods share these buffers, so a value left in one is overwritten by the next such call on
 * the same thread.
 */
package org.mivira.skulllib.server.rigidbody.math.transform;

import com.bulletphysics.linearmath.MatrixUtil;
import com.bulletphysics.linearmath.Transform;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

/**
 * Extension of JBullet's Transform with Minecraft and JOML conversions,
 * backed by thread-local scratch buffers.
 * Supports Dual Quaternion interpolation for blending between transforms.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public final class RigidTransform extends Transform {
    /**
     * Per-thread scratch objects that let methods avoid allocating. Their contents are valid only
     * until the next method on the same thread writes to them, so read a result out before making
     * another call.
     */
    public static final ThreadLocal<Vector3f> VEC_BUF_A = ThreadLocal.withInitial(Vector3f::new);
    public static final ThreadLocal<Vector3f> VEC_BUF_B = ThreadLocal.withInitial(Vector3f::new);
    public static final ThreadLocal<Quat4f> Q_BUF_A = ThreadLocal.withInitial(Quat4f::new);
    public static final ThreadLocal<Quat4f> Q_BUF_B = ThreadLocal.withInitial(Quat4f::new);
    public static final ThreadLocal<Matrix3f> MAT_BUF = ThreadLocal.withInitial(Matrix3f::new);
    public static final ThreadLocal<RigidTransform> TRANS_BUF = ThreadLocal.withInitial(RigidTransform::new);

    public RigidTransform(@NotNull Matrix3f mat) {
        super(mat);
    }

    public RigidTransform(@NotNull Transform tr) {
        super(tr);
    }

    public RigidTransform(@NotNull Matrix4f mat) {
        super(mat);
    }




    /**
     * Always returns a new instance. The double coordinates are narrowed to float in set(Vec3,
     * Quaternionf), so large world positions lose fractional precision.
     */
    @Contract("_, _ -> new")
    public static @NotNull RigidTransform of(@NotNull Vec3 position, @NotNull Quaternionf rotation) {
        RigidTransform transform = new RigidTransform();
        transform.setIdentity();
        transform.set(position, rotation);
        return transform;
    }

    /**
     * A default JOML Quaternionf is the identity, so the result has no rotation.
     */
    @Contract("_ -> new")
    public static @NotNull RigidTransform of(@NotNull Vec3 position) {
        return of(position, new Quaternionf());
    }

    @Contract("_, _, _ -> new")
    public static @NotNull RigidTransform of(double x, double y, double z) {
        return of(new Vec3(x, y, z));
    }

    @Contract("_, _, _, _ -> new")
    public static @NotNull RigidTransform of(double x, double y, double z, @NotNull Quaternionf rotation) {
        return of(new Vec3(x, y, z), rotation);
    }


    /**
     * JOML names elements mColumnRow while vecmath names them mRowColumn, so basis.m01 reads joml
     * m10. That is the same element, row 0 column 1. Only the upper 3x3 and the translation column
     * (m30, m31, m32) are read. Any scale or shear in that 3x3 is copied into the basis unchanged.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform set(@NotNull org.joml.Matrix4f jomlMatrix) {
        this.basis.m00 = jomlMatrix.m00();
        this.basis.m01 = jomlMatrix.m10();
        this.basis.m02 = jomlMatrix.m20();

        this.basis.m10 = jomlMatrix.m01();
        this.basis.m11 = jomlMatrix.m11();
        this.basis.m12 = jomlMatrix.m21();

        this.basis.m20 = jomlMatrix.m02();
        this.basis.m21 = jomlMatrix.m12();
        this.basis.m22 = jomlMatrix.m22();

        this.origin.set(jomlMatrix.m30(), jomlMatrix.m31(), jomlMatrix.m32());
        return this;
    }

    @Contract("_, _ -> this")
    public @NotNull RigidTransform set(@NotNull Vec3 position, @NotNull Quaternionf rotation) {
        this.origin.set((float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_);
        // The JOML quaternion is copied into a JBullet Quat4f because MatrixUtil.setRotation takes
        // vecmath types. The origin is left as it is by setRotation but overwritten here.
        Quat4f q = Q_BUF_A.get();
        q.set(rotation.x(), rotation.y(), rotation.z(), rotation.w());
        MatrixUtil.setRotation(this.basis, q);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform setRotation(@NotNull Quaternionf rotation) {
        Quat4f q = Q_BUF_A.get();
        q.set(rotation.x(), rotation.y(), rotation.z(), rotation.w());
        MatrixUtil.setRotation(this.basis, q);
        return this;
    }

    /**
     * Extracts the quaternion from the basis via the inherited getRotation(Quat4f), then copies it
     * into out, which is also the return value.
     */
    @Contract("_ -> param1")
    public @NotNull Quaternionf getRotation(@NotNull Quaternionf out) {
        Quat4f q = Q_BUF_A.get();
        this.getRotation(q);
        return out.set(q.x, q.y, q.z, q.w);
    }

    /**
     * JOML's 16-float set takes column-major order. The first four arguments are therefore the
     * basis's first column, and the last four are the origin with w = 1. This reverses
     * set(org.joml.Matrix4f).
     */
    @Contract("_ -> param1")
    public @NotNull org.joml.Matrix4f getJomlMatrix(@NotNull org.joml.Matrix4f out) {
        return out.set(
                this.basis.m00, this.basis.m10, this.basis.m20, 0.0F,
                this.basis.m01, this.basis.m11, this.basis.m21, 0.0F,
                this.basis.m02, this.basis.m12, this.basis.m22, 0.0F,
                this.origin.x, this.origin.y, this.origin.z, 1.0F
        );
    }

    /**
     * Translates the origin in local space using a Vector3f.
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform translateLocal(@NotNull Vector3f offset) {
        // The offset is copied into the scratch buffer before rotating, so the caller's vector is
        // left unchanged. Example: with a basis of 90 degrees about Y, an offset of (1,0,0)
        // becomes (0,0,-1) before it is added to the origin.
        Vector3f vec = VEC_BUF_A.get();
        vec.set(offset);
        this.basis.transform(vec);
        this.origin.add(vec);
        return this;
    }

    /**
     * Overload for Minecraft's Vec3. Translates the origin in local space.
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform translateLocal(@NotNull Vec3 offset) {
        // Same as the Vector3f overload. The doubles are narrowed to float first.
        Vector3f vec = VEC_BUF_A.get();
        vec.set((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_);
        this.basis.transform(vec);
        this.origin.add(vec);
        return this;
    }

    /**
     * Overload for raw floats. Translates the origin in local space.
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_, _, _ -> this")
    public @NotNull RigidTransform translateLocal(float x, float y, float z) {
        Vector3f vec = VEC_BUF_A.get();
        vec.set(x, y, z);
        this.basis.transform(vec);
        this.origin.add(vec);
        return this;
    }

    /**
     * Translates the origin in global world space (ignores current rotation).
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform translateGlobal(@NotNull Vector3f offset) {
        // Adds the offset as given; it is not rotated and not modified.
        this.origin.add(offset);
        return this;
    }

    /**
     * Translates the origin in global world space (ignores current rotation).
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform translateGlobal(@NotNull Vec3 offset) {
        this.origin.x += (float) offset.f_82479_;
        this.origin.y += (float) offset.f_82480_;
        this.origin.z += (float) offset.f_82481_;
        return this;
    }

    /**
     * Translates the origin in global world space (ignores current rotation).
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_, _, _ -> this")
    public @NotNull RigidTransform translateGlobal(float x, float y, float z) {
        this.origin.x += x;
        this.origin.y += y;
        this.origin.z += z;
        return this;
    }

    /**
     * Applies ONLY the rotation matrix to a vector, so direction vectors
     * such as velocities aren't shifted by the position data.
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform transformVectorOnly(@NotNull Vector3f vec) {
        // Mutates vec in place and returns this, not the vector.
        this.basis.transform(vec);
        return this;
    }

    /**
     * Applies ONLY the rotation matrix to a vector, so direction vectors
     * such as velocities aren't shifted by the position data.
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_, _ -> this")
    public @NotNull RigidTransform transformVectorOnly(@NotNull Vector3f in, @NotNull Vector3f out) {
        // in is copied first, so in and out may be the same object.
        out.set(in);
        this.basis.transform(out);
        return this;
    }

    /**
     * Applies a local rotation change by post-multiplying the basis with the rotation matrix.
     * @return Returns `this` for Method Chaining.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform rotate(@NotNull Quat4f rotation) {
        // Computes basis = basis * R, so R acts in the local frame before the existing rotation.
        // The origin is untouched, so the body turns in place.
        Matrix3f mat = MAT_BUF.get();
        MatrixUtil.setRotation(mat, rotation);
        this.basis.mul(mat);
        return this;
    }

    /**
     * Applies a local rotation change from a JOML quaternion.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform rotate(@NotNull Quaternionf rotation) {
        // Fills Q_BUF_A and passes it on; rotate(Quat4f) only uses MAT_BUF, so the buffer is not
        // clobbered mid-call.
        Quat4f q = Q_BUF_A.get();
        q.set(rotation.x(), rotation.y(), rotation.z(), rotation.w());
        return this.rotate(q);
    }

    /**
     * Copies another JBullet Transform's origin and basis into this instance.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform copyFrom(@NotNull Transform other) {
        // Copies component values into this instance's own origin and basis objects, so later
        // changes to other do not affect this one.
        this.origin.set(other.origin);
        this.basis.set(other.basis);
        return this;
    }

    /**
     * Replaces only the rotation from another transform.
     * Does not allocate new Matrix3f instances.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform copyRotation(@NotNull Transform other) {
        // The origin is kept as it is.
        this.basis.set(other.basis);
        return this;
    }

    /**
     * Replaces only the position/origin from another transform.
     */
    @Contract("_ -> this")
    public @NotNull RigidTransform copyOrigin(@NotNull Transform other) {
        this.origin.set(other.origin);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform applyToPoseStack(@NotNull PoseStack poseStack) {
        // The translation goes into the top pose matrix before the rotation is applied. The
        // rotation therefore turns geometry about this transform's origin.
        poseStack.m_85850_().m_252922_().translate(origin.x, origin.y, origin.z);

        Quat4f q = Q_BUF_A.get();
        this.getRotation(q);
        // Allocates a new JOML quaternion on every call.
        Quaternionf jomlQ = new Quaternionf(q.x, q.y, q.z, q.w);

        poseStack.m_252781_(jomlQ);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform applyToPoseStackAndNormal(@NotNull PoseStack poseStack) {
        // Only the first matrix of the pose receives the translation. The same rotation is applied
        // to both matrices, so directions stay consistent with positions.
        PoseStack.Pose last = poseStack.m_85850_();
        last.m_252922_().translate(origin.x, origin.y, origin.z);

        Quat4f q = Q_BUF_A.get();
        this.getRotation(q);
        Quaternionf jomlQ = new Quaternionf(q.x, q.y, q.z, q.w);

        last.m_252922_().rotate(jomlQ);
        last.m_252943_().rotate(jomlQ);
        return this;
    }

    /**
     * Blends this transform toward the target using Dual Quaternion linear blending.
     */
    @Contract("_, _ -> this")
    public @NotNull RigidTransform interpolateDualQuat(@NotNull RigidTransform target, float partialTicks) {
        // With partialTicks 0 the result equals this transform, and with 1 it equals target. The
        // blend overwrites this; target is only read. Both rotations use the shared buffers
        // Q_BUF_A and Q_BUF_B.
        Quat4f q0 = Q_BUF_A.get();
        Quat4f q1 = Q_BUF_B.get();
        this.getRotation(q0);
        target.getRotation(q1);

        // Keep both rotations in the same hemisphere
        float dot = q0.w * q1.w + q0.x * q1.x + q0.y * q1.y + q0.z * q1.z;
        // q and -q describe the same rotation. Without the flip, a blend between opposite-signed
        // quaternions takes the long way round or shrinks toward zero.
        float sign = dot < 0.0f ? -1.0f : 1.0f;
        q1.w *= sign;
        q1.x *= sign;
        q1.y *= sign;
        q1.z *= sign;

        // Calculate dual components
        float dq0D_w = -0.5f * (this.origin.x * q0.x + this.origin.y * q0.y + this.origin.z * q0.z);
        float dq0D_x = 0.5f * (this.origin.x * q0.w + this.origin.y * q0.z - this.origin.z * q0.y);
        float dq0D_y = 0.5f * (-this.origin.x * q0.z + this.origin.y * q0.w + this.origin.z * q0.x);
        float dq0D_z = 0.5f * (this.origin.x * q0.y - this.origin.y * q0.x + this.origin.z * q0.w);

        float dq1D_w = -0.5f * (target.origin.x * q1.x + target.origin.y * q1.y + target.origin.z * q1.z);
        float dq1D_x = 0.5f * (target.origin.x * q1.w + target.origin.y * q1.z - target.origin.z * q1.y);
        float dq1D_y = 0.5f * (-target.origin.x * q1.z + target.origin.y * q1.w + target.origin.z * q1.x);
        float dq1D_z = 0.5f * (target.origin.x * q1.y - target.origin.y * q1.x + target.origin.z * q1.w);

        // Real and dual parts are blended linearly here, not by slerp. The renormalisation below
        // corrects the length.
        float blendR_w = q0.w + partialTicks * (q1.w - q0.w);
        float blendR_x = q0.x + partialTicks * (q1.x - q0.x);
        float blendR_y = q0.y + partialTicks * (q1.y - q0.y);
        float blendR_z = q0.z + partialTicks * (q1.z - q0.z);

        float blendD_w = dq0D_w + partialTicks * (dq1D_w - dq0D_w);
        float blendD_x = dq0D_x + partialTicks * (dq1D_x - dq0D_x);
        float blendD_y = dq0D_y + partialTicks * (dq1D_y - dq0D_y);
        float blendD_z = dq0D_z + partialTicks * (dq1D_z - dq0D_z);

        // For unit inputs aligned as above and partialTicks in [0,1], the squared magnitude is at
        // least (1-t)^2 + t^2, which is 0.5 or more. The division is therefore bounded. The dual
        // part is scaled by the same factor so the translation stays consistent.
        float invMag = 1.0f / (float) Math.sqrt(blendR_w * blendR_w + blendR_x * blendR_x + blendR_y * blendR_y + blendR_z * blendR_z);
        blendR_w *= invMag;
        blendR_x *= invMag;
        blendR_y *= invMag;
        blendR_z *= invMag;

        blendD_w *= invMag;
        blendD_x *= invMag;
        blendD_y *= invMag;
        blendD_z *= invMag;

        // Q_BUF_A is reused to hold the result. setRotation(Quat4f) here is the inherited JBullet
        // method that rebuilds the basis.
        q0.set(blendR_x, blendR_y, blendR_z, blendR_w);
        this.setRotation(q0);

        // The translation is recovered as the vector part of 2 * D * conj(R). Example: with
        // identity rotation and origin (2,0,0), D has x = 1, so x = 2 * 1 * 1 = 2, which returns
        // the original origin.
        this.origin.x = 2.0f * (-blendD_w * blendR_x + blendD_x * blendR_w - blendD_y * blendR_z + blendD_z * blendR_y);
        this.origin.y = 2.0f * (-blendD_w * blendR_y + blendD_x * blendR_z + blendD_y * blendR_w - blendD_z * blendR_x);
        this.origin.z = 2.0f * (-blendD_w * blendR_z - blendD_x * blendR_y + blendD_y * blendR_x + blendD_z * blendR_w);

        return this;
    }

    /**
     * Position uses an explicit Euler step. Rotation turns by |angularVel| * timeStep about the
     * angularVel direction.
     */
    @Contract("_, _, _ -> this")
    public @NotNull RigidTransform integrateVelocities(@NotNull Vector3f linearVel, @NotNull Vector3f angularVel, float timeStep) {
        this.origin.x += linearVel.x * timeStep;
        this.origin.y += linearVel.y * timeStep;
        this.origin.z += linearVel.z * timeStep;

        float fAngle = angularVel.length();
        // The position has already been updated at this point. The small-angle exit also avoids
        // dividing by a near-zero length when normalising the axis.
        if (fAngle < 0.001f) return this;

        Vector3f axis = VEC_BUF_A.get();
        axis.set(angularVel);
        axis.scale(1.0f / fAngle);

        float fSin = (float) Math.sin(fAngle * timeStep * 0.5f);
        Quat4f dQ = Q_BUF_A.get();
        // Builds dQ = (axis * sin(theta/2), cos(theta/2)) with theta = |w| * dt. Example: w = (0,
        // pi, 0) and dt = 0.5 give theta = pi/2, which is 90 degrees about Y.
        dQ.set(axis.x * fSin, axis.y * fSin, axis.z * fSin, (float) Math.cos(fAngle * timeStep * 0.5f));

        Quat4f currentQ = Q_BUF_B.get();
        this.getRotation(currentQ);

        // Left-multiplying applies the increment after the current orientation, so angularVel is
        // taken in world axes. Normalising keeps rounding from drifting the quaternion off unit
        // length.
        dQ.mul(dQ, currentQ);
        dQ.normalize();
        this.setRotation(dQ);

        return this;
    }

    /**
     * Works out the velocities that integrateVelocities would need to move from this transform to
     * target in timeStep; timeStep must be nonzero. Example: a 90 degree turn about Y over 0.5
     * gives an angular velocity of (0, pi, 0), which matches the integrateVelocities example.
     */
    public void calcVelocitiesTo(@NotNull RigidTransform target, float timeStep, @NotNull Vector3f outLinearVel, @NotNull Vector3f outAngularVel) {
        outLinearVel.sub(target.origin, this.origin);
        outLinearVel.scale(1.0f / timeStep);

        Quat4f qA = Q_BUF_A.get();
        Quat4f qB = Q_BUF_B.get();
        this.getRotation(qA);
        target.getRotation(qB);

        // The flip keeps the relative rotation on the short path, so the angle is at most pi.
        if (qA.w * qB.w + qA.x * qB.x + qA.y * qB.y + qA.z * qB.z < 0.0f) {
            qB.scale(-1.0f);
        }

        // qB becomes qB * qA^-1, the world-frame delta. This matches the left multiplication in
        // integrateVelocities.
        qA.inverse();
        qB.mul(qB, qA);

        // If rounding pushes qB.w slightly above 1, acos returns NaN. However, sinSqr is then
        // negative, so the check below returns zero before the NaN is used.
        float angle = (float) (2.0 * Math.acos(qB.w));
        float sinSqr = 1.0f - qB.w * qB.w;

        // sinSqr is sin^2(angle/2); below 0.0001, angle is under roughly 0.02 rad and is treated
        // as no rotation.
        if (sinSqr < 0.0001f) {
            outAngularVel.set(0f, 0f, 0f);
            return;
        }

        // Dividing (x,y,z) by sin(angle/2) gives the unit axis, and multiplying by angle/dt gives
        // the rate. Example: qB = (0, 0.7071, 0, 0.7071) with dt 0.5 gives scale 4.443 and y = pi.
        float scale = angle / ((float) Math.sqrt(sinSqr) * timeStep);
        outAngularVel.set(qB.x * scale, qB.y * scale, qB.z * scale);
    }

    /**
     * Transforms a Minecraft AABB via bounding box projection (Arvo's Method):
     * the center is transformed and the extents are projected through the
     * absolute basis instead of transforming all 8 vertices.
     */
    @Contract("_ -> new")
    public @NotNull AABB transformAABB(@NotNull AABB aabb) {
        // The double bounds are narrowed to float, so precision is lost far from the world origin.
        float minX = (float) aabb.f_82288_;
        float minY = (float) aabb.f_82289_;
        float minZ = (float) aabb.f_82290_;
        float maxX = (float) aabb.f_82291_;
        float maxY = (float) aabb.f_82292_;
        float maxZ = (float) aabb.f_82293_;

        float centerX = (minX + maxX) * 0.5f;
        float centerY = (minY + maxY) * 0.5f;
        float centerZ = (minZ + maxZ) * 0.5f;

        float extentX = (maxX - minX) * 0.5f;
        float extentY = (maxY - minY) * 0.5f;
        float extentZ = (maxZ - minZ) * 0.5f;

        // Transform Center: newCenter = basis * center + origin
        float newCenterX = basis.m00 * centerX + basis.m01 * centerY + basis.m02 * centerZ + origin.x;
        float newCenterY = basis.m10 * centerX + basis.m11 * centerY + basis.m12 * centerZ + origin.y;
        float newCenterZ = basis.m20 * centerX + basis.m21 * centerY + basis.m22 * centerZ + origin.z;

        // Project Extents: newExtent = |basis| * extent
        float newExtentX = Math.abs(basis.m00) * extentX + Math.abs(basis.m01) * extentY + Math.abs(basis.m02) * extentZ;
        float newExtentY = Math.abs(basis.m10) * extentX + Math.abs(basis.m11) * extentY + Math.abs(basis.m12) * extentZ;
        float newExtentZ = Math.abs(basis.m20) * extentX + Math.abs(basis.m21) * extentY + Math.abs(basis.m22) * extentZ;

        return new AABB(
                newCenterX - newExtentX, newCenterY - newExtentY, newCenterZ - newExtentZ,
                newCenterX + newExtentX, newCenterY + newExtentY, newCenterZ + newExtentZ
        );
    }

    /**
     * Rotates a direction vector by the basis, ignoring the origin.
     */
    @Contract("_ -> new")
    public @NotNull Vec3 transformNormal(@NotNull Vec3 normal) {
        // No renormalisation is done, so the length is kept only while the basis is a pure
        // rotation.
        Vector3f vec = VEC_BUF_A.get();
        vec.set((float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_);
        basis.transform(vec);
        return new Vec3(vec.x, vec.y, vec.z);
    }

    /**
     * Transforms a JBullet vector from local space to world space.
     */
    public void toWorldSpace(@NotNull Vector3f localPoint, @NotNull Vector3f outWorldPoint) {
        // Copies first, so localPoint is unchanged and may be the same object as outWorldPoint.
        outWorldPoint.set(localPoint);
        this.transform(outWorldPoint);
    }

    /**
     * Transforms a JBullet vector from world space to local space.
     */
    public void toLocalSpace(@NotNull Vector3f worldPoint, @NotNull Vector3f outLocalPoint) {
        // The inherited invXform applies the transposed basis to (worldPoint - origin). That is
        // the true inverse only while the basis is a pure rotation.
        this.invXform(worldPoint, outLocalPoint);
    }

    /**
     * Transforms a local point to world space, using a reusable vector buffer for the intermediate value.
     */
    @Contract("_ -> new")
    public @NotNull Vec3 transformVec3(@NotNull Vec3 src) {
        Vector3f vec = VEC_BUF_A.get();
        vec.set((float) src.f_82479_, (float) src.f_82480_, (float) src.f_82481_);
        this.transform(vec);
        return new Vec3(vec.x, vec.y, vec.z);
    }

    /**
     * Transforms the center of a local block position to world space and returns the block containing it.
     */
    public @NotNull BlockPos transformBlockPos(@NotNull BlockPos pos) {
        Vector3f vec = VEC_BUF_A.get();
        // The block centre is transformed rather than its corner, so the returned block is the one
        // containing the moved centre.
        vec.set((float) pos.m_123341_() + 0.5f, (float) pos.m_123342_() + 0.5f, (float) pos.m_123343_() + 0.5f);
        this.transform(vec);
        return BlockPos.m_274561_(vec.x, vec.y, vec.z);
    }

    /**
     * Stores seven floats: the origin and the rotation quaternion. Any scale or shear in the basis
     * is lost. The keys must match those read in deserializeNBT.
     */
    public @NotNull CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("oX", origin.x);
        tag.m_128350_("oY", origin.y);
        tag.m_128350_("oZ", origin.z);
        Quat4f q = Q_BUF_A.get();
        this.getRotation(q);
        tag.m_128350_("qX", q.x);
        tag.m_128350_("qY", q.y);
        tag.m_128350_("qZ", q.z);
        tag.m_128350_("qW", q.w);
        return tag;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform deserializeNBT(@NotNull CompoundTag tag) {
        this.origin.set(tag.m_128457_("oX"), tag.m_128457_("oY"), tag.m_128457_("oZ"));
        Quat4f q = Q_BUF_A.get();
        q.set(tag.m_128457_("qX"), tag.m_128457_("qY"), tag.m_128457_("qZ"), tag.m_128457_("qW"));
        // Rebuilds the basis from the stored quaternion; the inherited setRotation overwrites all
        // nine basis elements.
        this.setRotation(q);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform writeToNetwork(@NotNull FriendlyByteBuf buf) {
        // The wire layout is origin x, y, z then quaternion x, y, z, w, which is 28 bytes.
        // readFromNetwork must read it in the same order.
        buf.writeFloat(this.origin.x);
        buf.writeFloat(this.origin.y);
        buf.writeFloat(this.origin.z);
        Quat4f q = Q_BUF_A.get();
        this.getRotation(q);
        buf.writeFloat(q.x);
        buf.writeFloat(q.y);
        buf.writeFloat(q.z);
        buf.writeFloat(q.w);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform readFromNetwork(@NotNull FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads match the write order.
        this.origin.set(buf.readFloat(), buf.readFloat(), buf.readFloat());
        Quat4f q = Q_BUF_A.get();
        q.set(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        this.setRotation(q);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform getForwardVector(@NotNull Vector3f out) {
        // Returns the basis's third column, the local +Z axis in world space. It writes into out
        // and returns this, not out.
        out.set(basis.m02, basis.m12, basis.m22);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform getUpVector(@NotNull Vector3f out) {
        // The second column is the local +Y axis in world space.
        out.set(basis.m01, basis.m11, basis.m21);
        return this;
    }

    @Contract("_ -> this")
    public @NotNull RigidTransform getRightVector(@NotNull Vector3f out) {
        // The first column is the local +X axis in world space.
        out.set(basis.m00, basis.m10, basis.m20);
        return this;
    }

    /**
     * Used by of(...) and TRANS_BUF. Callers set the basis and origin before use, as of(...) does.
     */
    public RigidTransform() {
    }
}
