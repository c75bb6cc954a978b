/*
 * Static helpers for JOML matrices and vectors and for PoseStack, used on the client only. They
 * copy a stack's top pose, build fresh translation, scale and rotation matrices, and transform
 * points and normals. They also make inverted or transposed copies, multiply matrices through flat
 * arrays, map a 2D point through a matrix, and translate a stack from three vector types. Input
 * matrices are never changed; only the PoseStack passed to copyPose or translateMatrix is mutated.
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
 * Helpers for working with {@code Matrix4f} / {@code Vector4f} / {@code Vector3f}
 * types from JOML plus the repackaged vecmath {@code Vector3f}.
 */
@OnlyIn(Dist.CLIENT)
@ApiStatus.Internal
public final class MatrixUtil {

    /**
     * Copies pose matrix values from one pose stack to another.
     */
    public static void copyPose(@NotNull PoseStack source, @NotNull PoseStack target) {
        // Both the 4x4 pose matrix and the 3x3 normal matrix are set in place, so lighting on the
        // target matches its geometry and the target's entry object is kept.
        target.m_85850_().m_252922_().set(source.m_85850_().m_252922_());
        target.m_85850_().m_252943_().set(source.m_85850_().m_252943_());
    }

    @Contract("_, _, _ -> new")
    public static @NotNull Matrix4f copyTranslated(float x, float y, float z) {
        // translation() overwrites the whole matrix, so (1, 2, 3) yields identity with 1, 2, 3 in
        // the translation column.
        return new Matrix4f().identity().translation(x, y, z);
    }

    @Contract("_, _, _ -> new")
    public static @NotNull Matrix4f copyScaled(float sx, float sy, float sz) {
        return new Matrix4f().identity().scale(sx, sy, sz);
    }

    @Contract("_, -> new")
    public static @NotNull Matrix4f copyRotated(@NotNull Quaternionf q) {
        return new Matrix4f().identity().rotate(q);
    }

    @Contract("_, _ -> new")
    public static @NotNull Vector3f transformedPoint(@NotNull Matrix4f mat, @NotNull Vector3f v) {
        // w is 1 so the matrix's translation applies; the result drops w without dividing by it.
        Vector4f vec4 = new Vector4f(v.x, v.y, v.z, 1.0f);
        vec4.mul(mat);
        return new Vector3f(vec4.x, vec4.y, vec4.z);
    }

    public static @NotNull Vector3f transformedNormal(@NotNull Matrix3f normal, @NotNull Vector3f n) {
        Vector3f result = new Vector3f();
        // The normal is not renormalised, so a scaling matrix changes its length.
        normal.transform(n, result);
        return result;
    }

    public static @NotNull Matrix3f normalMatrix(@NotNull Matrix4f model) {
        Matrix3f normal = new Matrix3f();
        model.get3x3(normal);
        // Inverse-transpose keeps normals perpendicular under non-uniform scale; a model scaled by
        // (2, 1, 1) gives a normal matrix scaled by (0.5, 1, 1).
        normal.invert().transpose();
        return normal;
    }

    public static @NotNull Matrix4f copyInverted(@NotNull Matrix4f mat) {
        return new Matrix4f(mat).invert();
    }

    public static @NotNull Matrix4f copyTransposed(@NotNull Matrix4f mat) {
        return new Matrix4f(mat).transpose();
    }

    /**
     * Multiplies the flat value arrays of {@code a} and {@code b} as row-major
     * 4x4 matrices (a * b on the arrays; in JOML's column-major terms this is b * a).
     *
     * @param a Left-hand matrix
     * @param b Right-hand matrix
     * @return New matrix containing the product
     */
    public static @NotNull Matrix4f multiply(@NotNull Matrix4f a, @NotNull Matrix4f b) {
        Matrix4f result = new Matrix4f();
        float[] m = new float[16];
        a.get(m);
        float[] n = new float[16];
        b.get(n);
        float[] r = new float[16];

        // result[i][j] = sum(a[i][k] * b[k][j]) over the flat arrays
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // For row 0, col 0 this is m[0]*n[0] + m[1]*n[4] + m[2]*n[8] + m[3]*n[12].
                r[row * 4 + col] = m[row * 4] * n[col]
                        + m[row * 4 + 1] * n[4 + col]
                        + m[row * 4 + 2] * n[8 + col]
                        + m[row * 4 + 3] * n[12 + col];
            }
        }
        // set(float[]) reads the same layout get(float[]) wrote, so the array order round-trips
        // unchanged.
        result.set(r);
        return result;
    }

    @Contract("_, _, _ -> new")
    public static @NotNull Vec2 toViewportCoordsVec(@NotNull Matrix4f matrix, double x, double y) {
        Vector4f vec = new Vector4f((float) x, (float) y, 0.0f, 1.0f);
        // z is 0 and w is 1, so translation applies; transform writes into vec and returns it.
        vec = matrix.transform(vec);
        return new Vec2(vec.x(), vec.y());
    }

    public static void translateMatrix(@NotNull PoseStack matrix, @NotNull Vec3 vector) {
        // Vec3 holds doubles, so this uses the double overload of translate.
        matrix.m_85837_(vector.f_82479_, vector.f_82480_, vector.f_82481_);
    }

    public static void translateMatrix(@NotNull PoseStack matrix, @NotNull Vector3f vector) {
        matrix.m_252880_(vector.x, vector.y, vector.z);
    }

    public static void translateMatrix(@NotNull PoseStack matrix, @NotNull org.mivira.repack.vecmath.Vector3f vector) {
        matrix.m_252880_(vector.x, vector.y, vector.z);
    }

    private MatrixUtil() {
        // Throwing here also blocks creation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
