/*
 * Keeps the two latest poses of a body, previous and current, so a frame drawn between two physics
 * steps can blend them. Each update shifts current into previous before storing the new pose.
 * teleport sets both poses equal, so no blend is drawn across the jump. applyToPoseStack blends
 * the pair by partialTicks and pushes the result onto a PoseStack.
 */
package org.mivira.skulllib.server.rigidbody.math.pose;

import com.bulletphysics.linearmath.Transform;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.vecmath.Quat4f;

import lombok.Data;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

@Data
@Accessors(fluent = true)
public class PoseBuffer {

    @Data
    @Accessors(fluent = true, chain = false)
    public static final class Pose {
        /**
         * Each Pose owns its vector and quaternion, and set copies values, so poses never share
         * them.
         */
        final Vector3f pos = new Vector3f();
        final Quaternionf rot = new Quaternionf();

        public void set(@NotNull Pose other) {
            pos.set(other.pos);
            rot.set(other.rot);
        }

        public void set(@NotNull Vector3fc newPos, @NotNull Quaternionfc newRot) {
            pos.set(newPos);
            rot.set(newRot);
        }

        public void identity() {
            pos.zero();
            rot.identity();
        }
    }

    /**
     * Per-thread scratch objects let blending and Transform reads run without allocation.
     */
    private static final ThreadLocal<Vector3f> LERP_VEC = ThreadLocal.withInitial(Vector3f::new);
    private static final ThreadLocal<Quaternionf> SLERP_QUAT = ThreadLocal.withInitial(Quaternionf::new);
    private static final ThreadLocal<Quat4f> Q_BUF = ThreadLocal.withInitial(Quat4f::new);

    // Internal state
    private final Pose previous = new Pose();
    private final Pose current = new Pose();

    public PoseBuffer() {
        loadIdentity();
    }

    public void loadIdentity() {
        previous.identity();
        current.identity();
    }

    @Contract("_ -> this")
    public @NotNull PoseBuffer set(@NotNull PoseBuffer other) {
        previous.set(other.previous);
        current.set(other.current);
        return this;
    }

    public void update(@NotNull Vector3fc newPos, @NotNull Quaternionfc newRot) {
        // Must run before current is overwritten, or the old pose would be lost.
        previous.set(current);
        current.set(newPos, newRot);
    }

    public void updateFrom(@NotNull Transform transform) {
        previous.set(current);
        current.pos.set(transform.origin.x, transform.origin.y, transform.origin.z);

        final Quat4f q = Q_BUF.get();
        transform.getRotation(q);
        current.rot.set(q.x, q.y, q.z, q.w);
    }

    public void teleport(@NotNull Vector3fc pos, @NotNull Quaternionfc rot) {
        current.set(pos, rot);
        // Copying after current is set makes previous equal the new pose, not the old one.
        previous.set(current);
    }

    @Contract("_, _ -> this")
    public @NotNull PoseBuffer applyToPoseStack(@NotNull PoseStack poseStack, float partialTicks) {
        // With dest arguments, lerp and slerp leave both poses unchanged. Example: previous x 0,
        // current x 2 and partialTicks 0.25 give x 0.5.
        final Vector3f pos = previous.pos.lerp(current.pos, partialTicks, LERP_VEC.get());
        final Quaternionf rot = previous.rot.slerp(current.rot, partialTicks, SLERP_QUAT.get());

        poseStack.m_252880_(pos.x(), pos.y(), pos.z());
        poseStack.m_252781_(rot);
        return this;
    }
}
