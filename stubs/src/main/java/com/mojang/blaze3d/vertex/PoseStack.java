// Stand-in for blaze3d's com.mojang.blaze3d.vertex.PoseStack, written for SkullLIB from the mod's calls.
// A stack of poses (a JOML position matrix and its normal matrix) with push, pop, translate, scale and rotate.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** Translates the top pose. */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** Translates the top pose. */
    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /**
     * Scales the top pose. The normal matrix takes the inverse scale (rescaled to keep unit length for
     * uniform factors); a uniform negative factor only flips the normals.
     */
    public void m_85841_(float x, float y, float z) {
        Pose last = poses.getLast();
        last.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) {
                last.normal.scale(-1.0F);
            }
        } else if (x != 0.0F && y != 0.0F && z != 0.0F) {
            float keep = (float) Math.cbrt(Math.abs(x * y * z));
            last.normal.scale(keep / x, keep / y, keep / z);
        }
    }

    /** Rotates the top pose (and its normals) by a quaternion. */
    public void m_252781_(Quaternionf rotation) {
        Pose last = poses.getLast();
        last.pose.rotate(rotation);
        last.normal.rotate(rotation);
    }

    /** Pushes a copy of the top pose. */
    public void m_85836_() {
        Pose last = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    /** Pops the top pose. */
    public void m_85849_() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("PoseStack underflow: popPose without a matching pushPose");
        }
        poses.removeLast();
    }

    /** The top pose. */
    public Pose m_85850_() {
        return poses.getLast();
    }

    /** One entry of the stack: the position matrix and the normal matrix. */
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** The position matrix (live, may be changed in place). */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** The normal matrix (live, may be changed in place). */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
