package org.mivira.skulllib.server.rigidbody.body;

import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.math.pose.BodyMotionState;
import org.mivira.skulllib.server.rigidbody.math.pose.PoseBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rigid body wrapper specifically for Minecraft entities. Provides synchronization between Minecraft entity state and physics body state.
 *
 */
public class EntityRigidBody extends DynamicRigidBody<Entity> {
    private static final Logger log = LoggerFactory.getLogger(EntityRigidBody.class);

    public EntityRigidBody(@NotNull LevelRigidBodyStorage storage, long id, @Deprecated UUID uuid, @NotNull Entity owner) {
        super(storage, id, uuid, owner);
    }

    public void syncToMinecraftEntity() {
        var entity = owner();
        // Sync is skipped when the owner is null, when m_213877_() is true, or when there is no
        // physics body.
        if (entity == null || entity.m_213877_() || mcBody() == null) return;
        // Only a BodyMotionState carries the pose buffer read below. Any other motion state leaves
        // the entity untouched.
        if (!(mcBody().getRaw().getMotionState() instanceof BodyMotionState motionState)) return;

        // Read the current physics pose and store it in the body transform
        PoseBuffer.Pose pose = motionState.poseBuffer.current();
        var pos = new Vector3f(pose.pos());
        var rot = new Quaternionf(pose.rot());

        bodyTransform().update(pos, rot);

        // 1. Adjust Y for Vanilla Feet-anchor rendering
        final double newY = pos.y - entity.m_20191_().m_82376_() * 0.5;

        // 2. Apply position and store the previous rotation
        entity.m_6034_(pos.x, newY, pos.z);
        // These copies must come before the new yaw and pitch are set below, or they would copy
        // the new values.
        entity.f_19859_ = entity.m_146908_();
        entity.f_19860_ = entity.m_146909_();

        // 3. Convert Quaternion to Minecraft Yaw/Pitch
        float w = rot.w;
        float x = rot.x;
        float y = rot.y;
        float z = rot.z;

        float sinp = 2.0f * (w * x - z * y);
        float pitch;
        // This branch holds the limit case at ±90 degrees, so Math.asin never receives an argument
        // outside [-1, 1], which would yield NaN.
        if (Mth.m_14154_(sinp) >= 1.0f) {
            pitch = (float) Math.toDegrees(Math.copySign(Math.PI / 2.0f, sinp));
        } else {
            pitch = (float) Math.toDegrees(Math.asin(sinp));
        }

        // For example, a 90-degree turn about Y, rot = (0, 0.7071, 0, 0.7071), gives sinp = 0,
        // pitch 0 and yaw = atan2(1, 0) = 90. The entity then receives -90.
        float yaw = (float) Math.toDegrees(Math.atan2(2.0f * (w * y + x * z), 1.0f - 2.0f * (x * x + y * y)));

        // 4. Final Update
        entity.m_146922_(-yaw);
        entity.m_146926_(pitch);

        // 5. Cleanup & Wakeup
        entity.m_20334_(0, 0, 0);
        entity.f_19812_ = true; // Ensure 'hasImpulse' is set
    }
}
