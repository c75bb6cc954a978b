/*
 * Wraps a JBullet RigidBody together with a BodyMotionState, adding vector setters and getters in
 * double or float form that speak in Minecraft Vec3 and AABB types. One of the two static create
 * methods fills a Data configuration, runs a caller-supplied configurator on it, derives inertia
 * and a start transform, and hands everything to createInternal to build the raw body. Most
 * mutators write into per-thread scratch vectors, pass them to the raw body and then call activate
 * so a sleeping body reacts. Values written into those shared scratch objects are overwritten by
 * the next call on the same thread, so only the freshly allocated Vec3 results outlive a call.
 */
package org.mivira.skulllib.server.rigidbody.body;

import com.bulletphysics.collision.dispatch.CollisionFlags;
import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.linearmath.Transform;

import java.util.function.Consumer;

import javax.vecmath.Matrix3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.mivira.skulllib.server.rigidbody.mass.BlockMassManager;
import org.mivira.skulllib.server.rigidbody.math.pose.BodyMotionState;
import org.mivira.skulllib.server.rigidbody.math.transform.RigidTransform;

/**
 * Identity, hash and string form all come from the wrapped raw body, so two wrappers around the
 * same RigidBody compare equal.
 */
@ToString(of = "rawBody")
@EqualsAndHashCode(of = "rawBody")
public class MinecraftRigidBody {

    /**
     * Per-thread scratch objects reused by the methods below to avoid allocation; nested calls
     * share them, so each method copies any input it needs before a callee overwrites the same
     * slot.
     */
    private static final ThreadLocal<Vector3f> VEC_A = ThreadLocal.withInitial(Vector3f::new);
    private static final ThreadLocal<Vector3f> VEC_B = ThreadLocal.withInitial(Vector3f::new);
    private static final ThreadLocal<RigidTransform> TRANS = ThreadLocal.withInitial(RigidTransform::new);
    public static final ThreadLocal<Quat4f> QUAT = ThreadLocal.withInitial(Quat4f::new);
    private static final ThreadLocal<Matrix3f> VEC_MAT = ThreadLocal.withInitial(Matrix3f::new);
    private static final ThreadLocal<Vector3f> VEC_C = ThreadLocal.withInitial(Vector3f::new);
    private static final ThreadLocal<Vector3f> VEC_D = ThreadLocal.withInitial(Vector3f::new);
    private static final ThreadLocal<Vector3f> VEC_E = ThreadLocal.withInitial(Vector3f::new);

    @Getter
    private final RigidBody rawBody;
    @Getter
    private final BodyMotionState motionState;
    /**
     * Holds whatever object bindEntity stored, untyped; it stays null until bindEntity is called.
     */
    @Getter
    private Object entityContext;
    /**
     * Callback run by tick; when it is null, tick does nothing.
     */
    @Getter @Setter
    private Consumer<MinecraftRigidBody> onUpdate;

    /**
     * Storing the wrapper as the raw body's user pointer lets code that only holds the RigidBody,
     * such as collision callbacks, get back to this wrapper.
     */
    private MinecraftRigidBody(@NotNull RigidBody rawBody, @NotNull BodyMotionState motionState) {
        this.rawBody = rawBody;
        this.motionState = motionState;
        this.rawBody.setUserPointer(this);
    }

    /**
     * Builds a body from an arbitrary shape; the configurator runs first, so the mass it sets
     * decides the inertia and whether the body is dynamic.
     */
    @Contract("_, _ -> new")
    public static @NotNull MinecraftRigidBody create(@NotNull CollisionShape shape, @NotNull Consumer<Data> configurator) {
        Data data = new Data(shape);
        configurator.accept(data);

        // A mass of 0 leaves the inertia at zero, which Bullet treats as a static body with zero
        // inverse mass.
        Vector3f localInertia = new Vector3f(0.0f, 0.0f, 0.0f);
        if (data.getMass() > 0.0f) {
            shape.calculateLocalInertia(data.getMass(), localInertia);
        }

        // The start pose is taken from Data after the configurator ran, so its setPosition and
        // setRotation calls take effect here.
        RigidTransform startTransform = new RigidTransform();
        startTransform.origin.set(data.getInitPos());
        startTransform.setRotation(data.getInitRot());

        BodyMotionState motionState = new BodyMotionState(startTransform);
        RigidBodyConstructionInfo info = new RigidBodyConstructionInfo(data.getMass(), motionState, shape, localInertia);

        return createInternal(motionState, data, info);
    }

    /**
     * Builds a body from a BlockMassManager's compound shape, using the manager's total mass as
     * the default mass and its precomputed local inertia.
     */
    @Contract("_, _ -> new")
    public static @NotNull MinecraftRigidBody create(@NotNull BlockMassManager manager, @NotNull Consumer<Data> configurator) {
        Data data = new Data(manager.compoundShape());
        // Mass is preset before the configurator runs, so the configurator may still override it;
        // the inertia passed below always comes from manager.localInertia() regardless.
        data.setMass(manager.totalMass());
        configurator.accept(data);

        RigidTransform startTransform = new RigidTransform();
        startTransform.origin.set(data.getInitPos());
        startTransform.setRotation(data.getInitRot());
        // The manager's principal transform is multiplied on after the configured position and
        // rotation, so the body's center-of-mass frame is the configured pose composed with that
        // principal offset.
        startTransform.mul(manager.principalTransform());

        BodyMotionState motionState = new BodyMotionState(startTransform);
        return createInternal(
                motionState,
                data,
                new RigidBodyConstructionInfo(data.getMass(), motionState, manager.compoundShape(), manager.localInertia())
        );
    }

    /**
     * Copies the material, damping and sleep settings from Data into the construction info, then
     * applies the flags, activation state and CCD settings that must be set on the constructed
     * body.
     */
    @Contract("_, _, _ -> new")
    private static @NotNull MinecraftRigidBody createInternal(@NotNull BodyMotionState motionState, @NotNull Data config, @NotNull RigidBodyConstructionInfo info) {
        info.friction = config.getFriction();
        info.restitution = config.getRestitution();
        info.linearDamping = config.getLinearDamping();
        info.angularDamping = config.getAngularDamping();
        info.linearSleepingThreshold = config.getLinearSleepingThreshold();
        info.angularSleepingThreshold = config.getAngularSleepingThreshold();

        RigidBody rb = new RigidBody(info);
        rb.setAngularFactor(config.getAngularFactor());

        int flags = rb.getCollisionFlags();
        // Flags are only ever added here; the flags the body starts with are kept.
        flags = config.isKinematic() ? flags | CollisionFlags.KINEMATIC_OBJECT : flags;
        flags = config.isNoContactResponse() ? flags | CollisionFlags.NO_CONTACT_RESPONSE : flags;
        rb.setCollisionFlags(flags);

        // Kinematic or zero-mass bodies get DISABLE_DEACTIVATION so they never fall asleep;
        // dynamic bodies keep the activation state the constructor gave them.
        rb.setActivationState((!config.isKinematic() && config.getMass() != 0.0f) ?
                rb.getActivationState() : CollisionObject.DISABLE_DEACTIVATION);

        // With CCD disabled, the body's own current CCD threshold and swept radius are written
        // back unchanged, so the Data values matter only when ccdEnabled is true.
        rb.setCcdMotionThreshold(config.isCcdEnabled() ?
                config.getCcdMotionThreshold() : rb.getCcdMotionThreshold());
        rb.setCcdSweptSphereRadius(config.isCcdEnabled() ?
                config.getCcdSweptSphereRadius() : rb.getCcdSweptSphereRadius());
        return new MinecraftRigidBody(rb, motionState);
    }

    /**
     * Mutable configuration passed to the configurator; Lombok generates a constructor taking the
     * shape, getters for every field and setters for the non-final ones.
     */
    @RequiredArgsConstructor
    @lombok.Data
    public static final class Data {
        private final CollisionShape shape;

        private float mass = 0.0f;
        private float friction = 0.5f;
        private float restitution = 0.0f;
        private float linearDamping = 0.0f;
        private float angularDamping = 0.0f;
        private float linearSleepingThreshold = 0.8f;
        private float angularSleepingThreshold = 1.0f;
        private float angularFactor = 1.0f;
        private boolean kinematic = false;
        private boolean noContactResponse = false;

        private boolean ccdEnabled = false;
        /**
         * Used only when ccdEnabled is set, together with the swept sphere radius below.
         */
        private float ccdMotionThreshold = 0.0000001f;
        private float ccdSweptSphereRadius = 0.2f;

        /**
         * Position and rotation are final objects changed in place through the setPosition and
         * setRotation helpers; the default rotation (0, 0, 0, 1) is the identity quaternion.
         */
        private final Vector3f initPos = new Vector3f();
        private final Quat4f initRot = new Quat4f(0.0f, 0.0f, 0.0f, 1.0f);

        public void setPosition(double x, double y, double z) {
            this.initPos.set((float) x, (float) y, (float) z);
        }

        /**
         * Copies three coordinates from the entity through its m_20185_, m_20186_ and m_20189_
         * accessors, narrowed to float.
         */
        public void setPosition(@NotNull Entity entity) {
            this.initPos.set((float) entity.m_20185_(), (float) entity.m_20186_(), (float) entity.m_20189_());
        }

        public void setRotation(float x, float y, float z, float w) {
            this.initRot.set(x, y, z, w);
        }
    }

    /**
     * Unlike addImpulse, this passes the vector straight through and does not call activate, so a
     * sleeping body stays asleep.
     */
    public void applyCentralImpulse(@NotNull Vector3f impulse) {
        rawBody.applyCentralImpulse(impulse);
    }

    /**
     * Only runs the onUpdate callback; it does not step the simulation itself.
     */
    public void tick() {
        if (onUpdate != null) {
            onUpdate.accept(this);
        }
    }

    /**
     * Reads the motion state's interpolated pose rather than the body's current transform, so it
     * can differ from getExactPosition.
     */
    public @NotNull Vec3 getPosition() {
        return motionState.getInterpolatedPosition();
    }

    /**
     * Reads the body's current center-of-mass transform directly and copies its origin into a new
     * Vec3.
     */
    @Contract(" -> new")
    public @NotNull Vec3 getExactPosition() {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        return new Vec3(t.origin.x, t.origin.y, t.origin.z);
    }

    /**
     * Keeps the current rotation and replaces only the origin; the body and the motion state are
     * both updated so the interpolated and exact positions agree, then the body is woken.
     */
    public void setPosition(double x, double y, double z) {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        t.origin.set((float) x, (float) y, (float) z);
        rawBody.setCenterOfMassTransform(t);
        motionState.setWorldTransform(t);
        activate();
    }

    /**
     * Writes the motion state before the body and uses the raw no-argument activate rather than
     * this class's activate(true).
     */
    public void setTransform(@NotNull Transform transform) {
        motionState.setWorldTransform(transform);
        rawBody.setCenterOfMassTransform(transform);
        rawBody.activate();
    }

    public @NotNull Quaternionf getRotation() {
        return motionState.getInterpolatedRotation();
    }

    /**
     * Keeps the current origin and replaces only the rotation; the quaternion is passed to
     * setRotation as given, without normalizing it here.
     */
    public void setRotation(float x, float y, float z, float w) {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        t.setRotation(new Quat4f(x, y, z, w));
        rawBody.setCenterOfMassTransform(t);
        motionState.setWorldTransform(t);
        activate();
    }

    // converts Euler angles (radians) to a quaternion
    public void setRotationEuler(double pitch, double yaw, double roll) {
        // Half angles are used because a quaternion encodes a rotation of angle a as cos(a/2) and
        // sin(a/2) terms.
        double cy = Math.cos(yaw * 0.5);
        double sy = Math.sin(yaw * 0.5);
        double cp = Math.cos(pitch * 0.5);
        double sp = Math.sin(pitch * 0.5);
        double cr = Math.cos(roll * 0.5);
        double sr = Math.sin(roll * 0.5);

        // With only yaw = pi/2, cy = sy = 0.7071 and cp = cr = 1, sp = sr = 0, giving (x, y, z, w)
        // = (0, 0, 0.7071, 0.7071), a quarter turn about the z axis; pitch alone yields a rotation
        // about y.
        float w = (float) (cr * cp * cy + sr * sp * sy);
        float x = (float) (sr * cp * cy - cr * sp * sy);
        float y = (float) (cr * sp * cy + sr * cp * sy);
        float z = (float) (cr * cp * sy - sr * sp * cy);

        setRotation(x, y, z, w);
    }

    @Contract(" -> new")
    public @NotNull Vec3 getLinearVelocity() {
        // The scratch vector is copied into a new Vec3, so the returned value is not affected by
        // later calls.
        Vector3f v = VEC_A.get();
        rawBody.getLinearVelocity(v);
        return new Vec3(v.x, v.y, v.z);
    }

    public void setLinearVelocity(double x, double y, double z) {
        Vector3f v = VEC_A.get();
        v.set((float) x, (float) y, (float) z);
        rawBody.setLinearVelocity(v);
        activate();
    }

    @Contract(" -> new")
    public @NotNull Vec3 getAngularVelocity() {
        Vector3f v = VEC_A.get();
        rawBody.getAngularVelocity(v);
        return new Vec3(v.x, v.y, v.z);
    }

    public void setAngularVelocity(double x, double y, double z) {
        Vector3f v = VEC_A.get();
        v.set((float) x, (float) y, (float) z);
        rawBody.setAngularVelocity(v);
        activate();
    }

    public void addForce(double x, double y, double z) {
        Vector3f v = VEC_A.get();
        v.set((float) x, (float) y, (float) z);
        rawBody.applyCentralForce(v);
        activate();
    }

    /**
     * The position is handed to applyForce unchanged, so it is taken relative to the center of
     * mass, unlike applyForceAtPoint, which converts a world point first.
     */
    public void addForceAt(double fX, double fY, double fZ, double pX, double pY, double pZ) {
        Vector3f force = VEC_A.get();
        Vector3f pos = VEC_B.get();

        force.set((float) fX, (float) fY, (float) fZ);
        pos.set((float) pX, (float) pY, (float) pZ);

        rawBody.applyForce(force, pos);
        activate();
    }

    public void addImpulse(double x, double y, double z) {
        Vector3f v = VEC_A.get();
        v.set((float) x, (float) y, (float) z);
        rawBody.applyCentralImpulse(v);
        activate();
    }

    public void addImpulseAt(double iX, double iY, double iZ, double pX, double pY, double pZ) {
        Vector3f imp = VEC_A.get();
        Vector3f pos = VEC_B.get();

        imp.set((float) iX, (float) iY, (float) iZ);
        pos.set((float) pX, (float) pY, (float) pZ);

        rawBody.applyImpulse(imp, pos);
        activate();
    }

    public void addTorque(double x, double y, double z) {
        Vector3f v = VEC_A.get();
        v.set((float) x, (float) y, (float) z);
        rawBody.applyTorque(v);
        activate();
    }

    public void addTorqueImpulse(double x, double y, double z) {
        Vector3f v = VEC_A.get();
        v.set((float) x, (float) y, (float) z);
        rawBody.applyTorqueImpulse(v);
        activate();
    }

    /**
     * The force is given in body axes and rotated into world axes by the basis before being
     * applied at the center of mass; for a body turned 90 degrees about y, a local (0, 0, 1)
     * becomes a world (1, 0, 0).
     */
    public void addLocalForce(float x, float y, float z) {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        Vector3f force = VEC_A.get();
        force.set(x, y, z);
        t.basis.transform(force);
        rawBody.applyCentralForce(force);
        activate();
    }

    public void addLocalTorque(float x, float y, float z) {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        Vector3f torque = VEC_A.get();
        torque.set(x, y, z);
        t.basis.transform(torque);
        rawBody.applyTorque(torque);
        activate();
    }

    /**
     * Clears accumulated forces and zeroes both velocities through the setters, each of which also
     * wakes the body.
     */
    public void clearForces() {
        rawBody.clearForces();
        setLinearVelocity(0, 0, 0);
        setAngularVelocity(0, 0, 0);
    }

    /**
     * Inertia is recomputed from the current collision shape for the new mass; collision flags and
     * the activation state set at creation are left unchanged.
     */
    public void setMass(float mass) {
        Vector3f inertia = VEC_A.get();
        inertia.set(0, 0, 0);
        rawBody.getCollisionShape().calculateLocalInertia(mass, inertia);
        rawBody.setMassProps(mass, inertia);
        rawBody.updateInertiaTensor();
    }

    /**
     * Derived from the inverse mass; for a body whose inverse mass is 0 the float division gives
     * positive infinity, so callers below test the inverse mass first.
     */
    public float getMass() {
        return 1.0f / rawBody.getInvMass();
    }

    public void updateCollisionShape(@NotNull CollisionShape shape) {
        // The current mass is kept across the shape change, and a zero-mass body stays at zero
        // with zero inertia.
        float mass = rawBody.getInvMass() == 0f ? 0f : getMass();
        Vector3f localInertia = VEC_A.get();
        localInertia.set(0.0f, 0.0f, 0.0f);
        if(mass != 0f) shape.calculateLocalInertia(mass, localInertia);
        rawBody.setCollisionShape(shape);
        rawBody.setMassProps(mass, localInertia);
        rawBody.updateInertiaTensor();
        activate();
    }

    public void setGravity(double x, double y, double z) {
        Vector3f v = VEC_A.get();
        v.set((float) x, (float) y, (float) z);
        rawBody.setGravity(v);
        activate();
    }

    @Contract(" -> new")
    public @NotNull Vec3 getGravity() {
        Vector3f v = VEC_A.get();
        rawBody.getGravity(v);
        return new Vec3(v.x, v.y, v.z);
    }

    /**
     * Reaches the same end state as clearForces but sets both velocities directly and activates
     * once.
     */
    public void resetPhysics() {
        rawBody.clearForces();
        Vector3f zero = VEC_A.get();
        zero.set(0, 0, 0);
        rawBody.setLinearVelocity(zero);
        rawBody.setAngularVelocity(zero);
        activate();
    }

    /**
     * Rotates local +Z by the current basis; with an identity rotation the result is (0, 0, 1).
     */
    @Contract(" -> new")
    public @NotNull Vec3 getForwardVector() {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        Vector3f forward = VEC_A.get();
        forward.set(0, 0, 1);
        t.basis.transform(forward);
        return new Vec3(forward.x, forward.y, forward.z);
    }

    public void setFriction(float friction) { rawBody.setFriction(friction); }
    public float getFriction() { return rawBody.getFriction(); }

    public void setRestitution(float bounciness) { rawBody.setRestitution(bounciness); }
    public float getRestitution() { return rawBody.getRestitution(); }

    public void setDamping(float linear, float angular) {
        rawBody.setDamping(linear, angular);
    }

    public void setSleepingThresholds(float linear, float angular) {
        rawBody.setSleepingThresholds(linear, angular);
    }

    public void setAngularFactor(float factor) {
        rawBody.setAngularFactor(factor);
    }
    public float getAngularFactor() { return rawBody.getAngularFactor(); }

    public void setKinematic(boolean kinematic) {
        int flags = rawBody.getCollisionFlags();
        // Clearing the flag sets ACTIVE_TAG rather than restoring the previous activation state,
        // so the body may sleep again later.
        flags = kinematic ? (flags | CollisionFlags.KINEMATIC_OBJECT) : (flags & ~CollisionFlags.KINEMATIC_OBJECT);
        rawBody.setCollisionFlags(flags);
        rawBody.setActivationState(kinematic ? CollisionObject.DISABLE_DEACTIVATION : CollisionObject.ACTIVE_TAG);
    }
    public boolean isKinematic() {
        return (rawBody.getCollisionFlags() & CollisionFlags.KINEMATIC_OBJECT) != 0;
    }

    /**
     * Sums translational energy 0.5 m v squared and rotational energy, where the angular velocity
     * is first rotated into the body frame so it can be divided by the diagonal inverse inertia.
     */
    public float getKineticEnergy() {
        Vector3f lin = VEC_A.get();
        Vector3f ang = VEC_B.get();
        rawBody.getLinearVelocity(lin);
        rawBody.getAngularVelocity(ang);
        float mass = rawBody.getInvMass() == 0f ? 0f : getMass();
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        Matrix3f rotInv = VEC_MAT.get();
        rotInv.transpose(t.basis);
        rotInv.transform(ang);
        Vector3f invDiag = VEC_C.get();
        rawBody.getInvInertiaDiagLocal(invDiag);
        // An axis with zero inverse inertia contributes 0. For example, mass 2, velocity (3, 0,
        // 0), local angular velocity (0, 2, 0) and inverse inertia y = 0.5 give 0.5 * 2 * 9 + 0.5
        // * (4 / 0.5) = 9 + 4 = 13.
        float rot = (invDiag.x != 0f ? ang.x * ang.x / invDiag.x : 0f)
                + (invDiag.y != 0f ? ang.y * ang.y / invDiag.y : 0f)
                + (invDiag.z != 0f ? ang.z * ang.z / invDiag.z : 0f);
        return 0.5f * mass * lin.lengthSquared() + 0.5f * rot;
    }

    /**
     * The result is velocity times mass, or zero for a body whose inverse mass is 0; it is written
     * into out, which the caller owns.
     */
    public void getLinearMomentum(@NotNull Vector3f out) {
        rawBody.getLinearVelocity(out);
        out.scale(rawBody.getInvMass() == 0f ? 0f : 1.0f / rawBody.getInvMass());
    }

    /**
     * The angular velocity is turned into momentum in place by applyInertia.
     */
    public void getAngularMomentum(@NotNull Vector3f out) {
        rawBody.getAngularVelocity(out);
        applyInertia(out);
    }

    /**
     * Multiplies a world-frame angular vector by the inertia tensor, in place: rotated into the
     * body frame, scaled by the local inertia (0 on an axis with no inverse inertia), and rotated
     * back.
     */
    private void applyInertia(@NotNull Vector3f v) {
        // The transpose of the rotation basis is its inverse, so transforming by it moves the
        // vector into the body frame where the inertia is diagonal.
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        Matrix3f rotInv = VEC_MAT.get();
        rotInv.transpose(t.basis);
        rotInv.transform(v);
        Vector3f invDiag = VEC_D.get();
        rawBody.getInvInertiaDiagLocal(invDiag);
        v.set(invDiag.x != 0f ? v.x / invDiag.x : 0f,
                invDiag.y != 0f ? v.y / invDiag.y : 0f,
                invDiag.z != 0f ? v.z / invDiag.z : 0f);
        t.basis.transform(v);
    }

    // get velocity at point
    public void getVelocityAtPoint(@NotNull Vector3f worldPoint, @NotNull Vector3f out) {
        // Computes v + w x r with r measured from the center of mass; with v = 0, w = (0, 0, 1)
        // and r = (1, 0, 0) the result is (0, 1, 0). The point is copied into the
        // relative-position scratch before the center of mass overwrites the other scratch slot.
        Vector3f relPos = VEC_B.get();
        relPos.set(worldPoint);
        Vector3f com = VEC_A.get();
        rawBody.getCenterOfMassPosition(com);
        relPos.sub(com);
        Vector3f linVel = VEC_C.get();
        rawBody.getLinearVelocity(linVel);
        Vector3f angVel = VEC_D.get();
        rawBody.getAngularVelocity(angVel);
        Vector3f cross = VEC_E.get();
        cross.cross(angVel, relPos);
        out.add(linVel, cross);
    }

    /**
     * The coordinate overloads load the point into a scratch vector and delegate to the Vector3f
     * form.
     */
    public void getVelocityAtPoint(double x, double y, double z, @NotNull Vector3f out) {
        Vector3f wp = VEC_A.get();
        wp.set((float) x, (float) y, (float) z);
        getVelocityAtPoint(wp, out);
    }

    public void getVelocityAtPoint(float x, float y, float z, @NotNull Vector3f out) {
        Vector3f wp = VEC_A.get();
        wp.set(x, y, z);
        getVelocityAtPoint(wp, out);
    }

    /**
     * Writes through a scratch vector and copies the result into a new Vec3.
     */
    public @NotNull Vec3 getVelocityAtPoint(@NotNull Vector3f worldPoint) {
        Vector3f out = VEC_B.get();
        getVelocityAtPoint(worldPoint, out);
        return new Vec3(out.x, out.y, out.z);
    }

    public @NotNull Vec3 getVelocityAtPoint(double x, double y, double z) {
        Vector3f out = VEC_B.get();
        getVelocityAtPoint(x, y, z, out);
        return new Vec3(out.x, out.y, out.z);
    }

    public @NotNull Vec3 getVelocityAtPoint(@NotNull Vec3 worldPoint) {
        return getVelocityAtPoint(worldPoint.f_82479_, worldPoint.f_82480_, worldPoint.f_82481_);
    }

    // get velocity at local point
    public void getVelocityAtLocalPoint(@NotNull Vector3f localPoint, @NotNull Vector3f out) {
        // The local point is mapped to world space through the full transform, including
        // translation, before the world-point velocity is computed.
        Vector3f worldPoint = VEC_A.get();
        localToWorld(localPoint, worldPoint);
        getVelocityAtPoint(worldPoint, out);
    }

    public void getVelocityAtLocalPoint(double x, double y, double z, @NotNull Vector3f out) {
        Vector3f localPoint = VEC_A.get();
        localPoint.set((float) x, (float) y, (float) z);
        getVelocityAtLocalPoint(localPoint, out);
    }

    public void getVelocityAtLocalPoint(float x, float y, float z, @NotNull Vector3f out) {
        Vector3f localPoint = VEC_A.get();
        localPoint.set(x, y, z);
        getVelocityAtLocalPoint(localPoint, out);
    }

    public @NotNull Vec3 getVelocityAtLocalPoint(@NotNull Vector3f localPoint) {
        Vector3f out = VEC_B.get();
        getVelocityAtLocalPoint(localPoint, out);
        return new Vec3(out.x, out.y, out.z);
    }

    public @NotNull Vec3 getVelocityAtLocalPoint(double x, double y, double z) {
        Vector3f out = VEC_B.get();
        getVelocityAtLocalPoint(x, y, z, out);
        return new Vec3(out.x, out.y, out.z);
    }

    public @NotNull Vec3 getVelocityAtLocalPoint(@NotNull Vec3 localPoint) {
        return getVelocityAtLocalPoint(localPoint.f_82479_, localPoint.f_82480_, localPoint.f_82481_);
    }

    // velocity and impulse utilities
    @Contract("_ -> new")
    public @NotNull Vector3f calcBaseVelocity(@NotNull Vector3f pointVelocity, float aeroDynamicDrag, float maxSpeed) {
        // Keeps the direction of pointVelocity and sets its speed to min(length * drag, maxSpeed).
        // For example, (3, 4, 0) with drag 0.5 and max 2 gives min(2.5, 2) = 2 and returns (1.2,
        // 1.6, 0).
        float impactMagnitude = pointVelocity.length();

        Vector3f normalizedVelocity = VEC_A.get();
        normalizedVelocity.set(pointVelocity);

        // Below the threshold the vector is not normalized, so the result is the raw vector scaled
        // by the small computed speed; a zero input stays zero.
        if (impactMagnitude > 0.0001f) {
            normalizedVelocity.scale(1.0f / impactMagnitude);
        }

        float calculatedSpeed = Math.min(impactMagnitude * aeroDynamicDrag, maxSpeed);

        normalizedVelocity.scale(calculatedSpeed);

        Vector3f result = new Vector3f();
        result.set(normalizedVelocity);
        return result;
    }

    /**
     * Applies the central impulse m * (target - current) that reaches the target velocity in one
     * step. For example, with inverse mass 0.5, current (1, 0, 0) and target (3, 0, 0), the
     * impulse is (4, 0, 0); a body with zero inverse mass is left untouched and not woken.
     */
    public void applyImpulseToReachVelocity(@NotNull Vector3f targetVelocity) {
        Vector3f currentVel = VEC_A.get();
        rawBody.getLinearVelocity(currentVel);

        Vector3f deltaVel = VEC_B.get();
        deltaVel.sub(targetVelocity, currentVel);

        float invMass = rawBody.getInvMass();
        if (invMass > 0.0f) {
            deltaVel.scale(1.0f / invMass);
            rawBody.applyCentralImpulse(deltaVel);
            activate();
        }
    }

    /**
     * Unlike the linear version there is no mass test; axes with zero inverse inertia get no
     * impulse through applyInertia.
     */
    public void applyTorqueImpulseToReachAngularVelocity(@NotNull Vector3f targetAngularVelocity) {
        Vector3f currentAng = VEC_A.get();
        rawBody.getAngularVelocity(currentAng);

        Vector3f deltaAng = VEC_B.get();
        deltaAng.sub(targetAngularVelocity, currentAng);
        // The impulse is the inertia times the change in angular velocity.
        applyInertia(deltaAng);

        rawBody.applyTorqueImpulse(deltaAng);
        activate();
    }

    /**
     * Converts a world-space point into the center-of-mass-relative offset that applyForce
     * expects.
     */
    public void applyForceAtPoint(@NotNull Vector3f force, @NotNull Vector3f worldPoint) {
        Vector3f com = VEC_A.get();
        rawBody.getCenterOfMassPosition(com);

        Vector3f relPos = VEC_B.get();
        relPos.sub(worldPoint, com);
        rawBody.applyForce(force, relPos);
        activate();
    }

    /**
     * Applies rotation and translation, so it maps points rather than directions.
     */
    public void localToWorld(@NotNull Vector3f localPos, @NotNull Vector3f out) {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        out.set(localPos);
        t.transform(out);
    }

    public @NotNull Vec3 localToWorld(@NotNull Vec3 localPos) {
        Vector3f in = VEC_A.get();
        in.set((float) localPos.f_82479_, (float) localPos.f_82480_, (float) localPos.f_82481_);
        Vector3f out = VEC_B.get();
        localToWorld(in, out);
        return new Vec3(out.x, out.y, out.z);
    }

    /**
     * Applies the inverse transform in place on out, undoing localToWorld for the same pose.
     */
    public void worldToLocal(@NotNull Vector3f worldPos, @NotNull Vector3f out) {
        RigidTransform t = TRANS.get();
        rawBody.getCenterOfMassTransform(t);
        out.set(worldPos);
        t.invXform(out, out);
    }

    public @NotNull Vec3 worldToLocal(@NotNull Vec3 worldPos) {
        Vector3f in = VEC_A.get();
        in.set((float) worldPos.f_82479_, (float) worldPos.f_82480_, (float) worldPos.f_82481_);
        Vector3f out = VEC_B.get();
        worldToLocal(in, out);
        return new Vec3(out.x, out.y, out.z);
    }

    /**
     * Only toggles the STATIC_OBJECT collision flag; mass, inertia and activation state are not
     * changed.
     */
    public void setStatic(boolean isStatic) {
        int flags = rawBody.getCollisionFlags();
        flags = isStatic ? (flags | CollisionFlags.STATIC_OBJECT) : (flags & ~CollisionFlags.STATIC_OBJECT);
        rawBody.setCollisionFlags(flags);
    }
    public boolean isStatic() {
        return (rawBody.getCollisionFlags() & CollisionFlags.STATIC_OBJECT) != 0;
    }

    /**
     * Toggles NO_CONTACT_RESPONSE, the same flag Data.noContactResponse sets at creation.
     */
    public void setNoContactResponse(boolean phantom) {
        int flags = rawBody.getCollisionFlags();
        flags = phantom ? (flags | CollisionFlags.NO_CONTACT_RESPONSE) : (flags & ~CollisionFlags.NO_CONTACT_RESPONSE);
        rawBody.setCollisionFlags(flags);
    }

    /**
     * Builds a new AABB from the body's current bounds as reported by the raw body.
     */
    public @NotNull AABB getBoundingBox() {
        Vector3f min = VEC_A.get();
        Vector3f max = VEC_B.get();
        rawBody.getAabb(min, max);
        return new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    /**
     * Builds a fresh bounding box on each call and passes it with the argument to AABB.m_82381_.
     */
    public boolean intersectsAABB(@NotNull AABB aabb) {
        return getBoundingBox().m_82381_(aabb);
    }

    /**
     * Fills and returns the caller's transform, so it can be chained.
     */
    public @NotNull RigidTransform getWorldTransform(@NotNull RigidTransform out) {
        rawBody.getCenterOfMassTransform(out);
        return out;
    }

    /**
     * Unlike setTransform and setPosition, this updates only the body, not the motion state, and
     * does not wake it.
     */
    public void setWorldTransform(@NotNull RigidTransform transform) {
        rawBody.setCenterOfMassTransform(transform);
    }

    /**
     * Shifts are ignored when the squared length is at most 0.0001, that is, under 0.01 in length;
     * the shift goes through RigidTransform.translateLocal on a freshly allocated transform.
     */
    public void shiftCenterOfMass(@NotNull Vector3f deltaCom) {
        if (deltaCom.lengthSquared() > 0.0001f) {
            RigidTransform worldTrans = new RigidTransform();
            this.getWorldTransform(worldTrans);
            worldTrans.translateLocal(deltaCom);
            this.setWorldTransform(worldTrans);
        }
    }

    /**
     * Passing true forces activation even when the body is in a state that would otherwise keep it
     * inactive.
     */
    public void activate() { rawBody.activate(true); }
    public void sleep() { rawBody.setActivationState(CollisionObject.ISLAND_SLEEPING); }
    public boolean isActive() { return rawBody.isActive(); }

    // destroy
    public void destroy() { rawBody.destroy(); }

    public @NotNull RigidBody getRaw() { return rawBody; }

    /**
     * Replaces any previously bound object; the stored value has no type information.
     */
    public <T> void bindEntity(@NotNull T entity) {
        this.entityContext = entity;
    }

    /**
     * The cast is unchecked, so a wrong type argument surfaces as a ClassCastException at the
     * caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getEntity() {
        return (T) this.entityContext;
    }

    /**
     * Returns false when nothing is bound, because Class.isInstance(null) is false.
     */
    public boolean isEntityInstance(@NotNull Class<?> clazz) {
        return clazz.isInstance(entityContext);
    }
}
