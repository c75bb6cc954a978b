/*
 * Static conversions between Minecraft and JOML math types and the jBullet/vecmath types. Most
 * conversions come in two forms: one returns a new object, and the other writes into an object the
 * caller supplies so that hot paths can reuse it. Vectors are narrowed from double to float when
 * going into Vector3f, and quaternions keep the component order x, y, z, w. Rotations can also
 * pass through a Matrix3f basis, which is how createTransform combines a position and a rotation
 * into one jBullet Transform.
 */
package org.mivira.skulllib.server.rigidbody.math.util;

import com.bulletphysics.linearmath.Transform;

import javax.vecmath.Matrix3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

/**
 * Helper to convert between Minecraft/JOML and jBullet math classes
 */
public final class JBulletMathConverter {
    /**
     * Copies the fields f_82479_, f_82480_ and f_82481_ into out's x, y and z in that order. Each
     * is cast to float, so very large coordinates lose precision.
     */
    public static void toBullet(@NotNull final Vec3 vec, @NotNull final Vector3f out) {
        out.set((float) vec.f_82479_, (float) vec.f_82480_, (float) vec.f_82481_);
    }

    /**
     * Keeps full double precision, unlike the Vector3f overloads, and allocates a new vector on
     * each call.
     */
    public static @Contract(value = "_ -> new", pure = true) @NotNull Vector3d toBulletDouble(@NotNull final Vec3 vec) {
        return new Vector3d(vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }

    public static void toBulletDouble(@NotNull final Vec3 vec, @NotNull final Vector3d out) {
        out.set(vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }

    public static @NotNull @Contract("_ -> new") Quat4f toBullet(@NotNull final Quaternionf quaternion) {
        return new Quat4f(quaternion.x(), quaternion.y(), quaternion.z(), quaternion.w());
    }

    public static void toBullet(@NotNull final Quaternionf quaternion, @NotNull final Quat4f out) {
        out.set(quaternion.x(), quaternion.y(), quaternion.z(), quaternion.w());
    }

    public static @Contract(value = "_ -> new", pure = true) @NotNull Quaternionf toMinecraft(@NotNull final Quat4f quaternion) {
        return new Quaternionf(quaternion.x, quaternion.y, quaternion.z, quaternion.w);
    }

    public static void toMinecraft(@NotNull final Quat4f quaternion, @NotNull final Quaternionf out) {
        out.set(quaternion.x, quaternion.y, quaternion.z, quaternion.w);
    }

    public static @Contract(value = "_ -> new", pure = true) @NotNull Vector3f toBullet(@NotNull final Vec3 vec) {
        return new Vector3f((float) vec.f_82479_, (float) vec.f_82480_, (float) vec.f_82481_);
    }

    public static @Contract(value = "_ -> new", pure = true) @NotNull Vec3 toMinecraft(@NotNull final Vector3f vec) {
        return new Vec3(vec.x, vec.y, vec.z);
    }

    /**
     * Builds a new matrix on every call by passing a temporary Quat4f, with components in x, y, z,
     * w order, to Matrix3f.set.
     */
    public static @NotNull Matrix3f toBulletMatrix(@NotNull final Quaternionf quaternion) {
        final Matrix3f bulletMatrix = new Matrix3f();
        bulletMatrix.set(new Quat4f(quaternion.x(), quaternion.y(), quaternion.z(), quaternion.w()));

        return bulletMatrix;
    }

    /**
     * Does the reverse of toBulletMatrix: it extracts a Quat4f from the matrix, then copies x, y,
     * z and w into a new JOML quaternion.
     */
    public static @Contract("_ -> new") @NotNull Quaternionf toMinecraftQuat(@NotNull final Matrix3f matrix) {
        final Quat4f quaternion = new Quat4f();
        quaternion.set(matrix);

        return new Quaternionf(quaternion.x, quaternion.y, quaternion.z, quaternion.w);
    }

    /**
     * Starts from identity and then overwrites origin and basis, so the result holds exactly pos
     * (narrowed to float) and rot.
     */
    public static @NotNull Transform createTransform(@NotNull final Vec3 pos, @NotNull final Quaternionf rot) {
        final Transform transform = new Transform();
        transform.setIdentity();
        transform.origin.set(toBullet(pos));
        transform.basis.set(toBulletMatrix(rot));

        return transform;
    }

    /**
     * Throws so that even a reflective call cannot create an instance; the class offers only
     * static members.
     */
    private JBulletMathConverter() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
