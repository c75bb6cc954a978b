/*
 * Connects a Bullet rigid body to its pose history. The physics engine reads the body's pose
 * through getWorldTransform and writes each simulated pose through setWorldTransform, which pushes
 * it into a PoseBuffer that renderers can blend. The interpolated getters copy the current pose
 * only.
 */
package org.mivira.skulllib.server.rigidbody.math.pose;

import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import javax.vecmath.Quat4f;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.rigidbody.math.transform.RigidTransform;

public final class BodyMotionState extends MotionState {

    public final PoseBuffer poseBuffer = new PoseBuffer();

    public BodyMotionState(@NotNull RigidTransform startTransform) {
        // The buffer starts at identity, so after this call previous holds the identity pose and
        // current holds the start pose.
        poseBuffer.updateFrom(startTransform);
    }

    @Contract("_ -> param1")
    @Override
    public @NotNull Transform getWorldTransform(@NotNull Transform out) {
        final PoseBuffer.Pose pose = poseBuffer.current();
        out.origin.set(pose.pos().x(), pose.pos().y(), pose.pos().z());

        // Borrows a shared scratch quaternion from MinecraftRigidBody instead of allocating one on
        // each read.
        final Quat4f q = MinecraftRigidBody.QUAT.get();
        q.set(pose.rot().x(), pose.rot().y(), pose.rot().z(), pose.rot().w());
        out.setRotation(q);
        return out;
    }

    @Override
    public void setWorldTransform(@NotNull Transform worldTrans) {
        poseBuffer.updateFrom(worldTrans);
    }

    @Contract(" -> new")
    public @NotNull Vec3 getInterpolatedPosition() {
        return new Vec3(poseBuffer.current().pos().x(), poseBuffer.current().pos().y(),
                poseBuffer.current().pos().z());
    }

    @Contract(" -> new")
    public @NotNull Quaternionf getInterpolatedRotation() {
        return new Quaternionf(poseBuffer.current().rot());
    }
}
