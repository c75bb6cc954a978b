/*
 * Static helpers that copy, build, combine and apply JOML matrices and vectors, plus shortcuts for
 * translating a PoseStack. Most helpers return a new object and leave their inputs unchanged,
 * while copyPose and the translateMatrix overloads modify the given PoseStack.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * <h1>Matrix calculation utility</h1>
 * This class provides a set of functional utility methods for modifying various
 * matrices.
 * <p>
 * <i>None of these functions can be used outside of a client environment!</i>
 * <p>
 * Most vectors and matrices are using the JOML library ({@code org.joml}), although
 * {@code javax.vecmath} vectors are accepted as well.
 */
@OnlyIn(Dist.CLIENT)
@ApiStatus.Internal
public final class MatrixUtil {

    public static void copyPose(@NotNull PoseStack source, @NotNull PoseStack target) {
        // The two matrices reached through m_85850_() are overwritten by value with set, so later
        // changes to source do not reach target.
        target.m_85850_().m_252922_().set(source.m_85850_().m_252922_());
        target.m_85850_().m_252943_().set(source.m_85850_().m_252943_());
    }

    @Contract("_, _, _ -> new")
    public static @NotNull Matrix4f copyTranslated(float x, float y, float z) {
        // A new Matrix4f already starts as identity, and translation replaces it with a pure
        // translation, so (1, 2, 3) puts 1, 2, 3 in the last column.
        return new Matrix4f().identity().translation(x, y, z);
    }

    @Contract("_, _, _ -> new")
    public static @NotNull Matrix4f copyScaled(float sx, float sy, float sz) {
        return new Matrix4f().identity().scale(sx, sy, sz);
    }

    @Contract("_, -> new")
    public static @NotNull Matrix4f copyRotated(@NotNull Quaternionf quaternion) {
        return new Matrix4f().identity().rotate(quaternion);
    }

    @Contract("_, _ -> new")
    public static @NotNull Vector3f transformedPoint(@NotNull Matrix4f mat, @NotNull Vector3f v) {
        Vector4f vec4 = new Vector4f(v.x, v.y, v.z, 1.0F);
        // mul(mat) computes mat times this vector with w = 1, so translation applies; w is then
        // dropped without division, which suits affine matrices.
        vec4.mul(mat);
        return new Vector3f(vec4.x, vec4.y, vec4.z);
    }

    public static @NotNull Vector3f transformedNormal(@NotNull Matrix3f normal, @NotNull Vector3f n) {
        Vector3f result = new Vector3f();
        normal.transform(n, result);
        return result;
    }

    /**
     * Normals need the inverse transpose of the upper 3x3 to stay perpendicular under non-uniform
     * scale: scaling x by 2 scales the normal's x by 1/2.
     */
    public static @NotNull Matrix3f normalMatrix(@NotNull Matrix4f model) {
        Matrix3f normal = new Matrix3f();
        model.get3x3(normal);
        normal.invert().transpose();
        return normal;
    }

    public static @NotNull Matrix4f copyInverted(@NotNull Matrix4f mat) {
        return new Matrix4f(mat).invert();
    }

    public static @NotNull Matrix4f copyTransposed(@NotNull Matrix4f mat) {
        return new Matrix4f(mat).transpose();
    }

    public static @NotNull Matrix4f multiply(@NotNull Matrix4f a, @NotNull Matrix4f b) {
        Matrix4f result = new Matrix4f();
        // get and set use column-major order, so reading both arrays as row-major makes the loop
        // compute b^T times a^T, which is (a·b)^T; set then reads r back column-major as a·b.
        float[] m = new float[16], n = new float[16], r = new float[16];
        a.get(n);
        b.get(m);
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                r[row * 4 + col] =
                    m[row * 4] * n[col] +
                    m[row * 4 + 1] * n[4 + col] +
                    m[row * 4 + 2] * n[8 + col] +
                    m[row * 4 + 3] * n[12 + col];
        result.set(r);
        return result;
    }

    @Contract("_, _, _ -> new")
    public static @NotNull Vec2 toViewportCoordsVec(@NotNull Matrix4f matrix, double x, double y) {
        Vector4f vec = new Vector4f((float) x, (float) y, 0.0f, 1.0f);
        // transform writes into vec and returns it, leaving the matrix unchanged; with z = 0 and w
        // = 1, a translation by (10, 5) maps (2, 3) to (12, 8).
        vec = matrix.transform(vec);
        return new Vec2(vec.x(), vec.y());
    }

    public static void translateMatrix(@NotNull PoseStack matrix, @NotNull Vec3 vector) {
        matrix.m_85837_(vector.f_82479_, vector.f_82480_, vector.f_82481_);
    }

    public static void translateMatrix(@NotNull PoseStack matrix, @NotNull Vector3f vector) {
        matrix.m_252880_(vector.x, vector.y, vector.z);
    }

    @SuppressWarnings("all")
    public static void translateMatrix(@NotNull PoseStack matrix, @NotNull javax.vecmath.Vector3f vector) {
        matrix.m_252880_(vector.x, vector.y, vector.z);
    }

    private MatrixUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
