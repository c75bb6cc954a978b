package org.mivira.skulllib.client.camera.riding.modifier;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;

import org.jetbrains.annotations.NotNull;

/**
 * State lives in the modifier instance and is shared by all entities of its registered type. It is
 * cleared through onReset when the manager sees the ridden entity change.
 */
@OnlyIn(Dist.CLIENT)
public abstract class RidingCameraModifier<T extends LivingEntity> implements IRidingCameraModifier<T> {

    /**
     * Smoothed camera position.
     */
    protected Vec3 camPos = Vec3.f_82478_;

    /**
     * Current smoothed pitch (body tilt).
     */
    protected float pitch = 0f;

    /**
     * Current smoothed roll.
     */
    protected float roll = 0f;

    /**
     * Current smoothed yaw.
     */
    protected float yaw = 0f;

    /**
     * Yaw from last tick.
     */
    protected float prevYaw = 0f;

    /**
     * Called when the mount changes or the player dismounts.
     * Resets all camera state values to defaults.
     */
    @Override
    public void onReset() {
        camPos = Vec3.f_82478_;
        pitch = 0f;
        roll = 0f;
        yaw = 0f;
        prevYaw = 0f;
    }

    /**
     * Smoothly interpolates the camera position using linear interpolation (lerp).
     *
     * @param cam        The camera object to apply position to.
     * @param targetPos  Desired position to move toward.
     * @param lerpFactor [0-1] blend factor: 0 = no movement, 1 = instant.
     *                   Lower values yield smoother but slower motion.
     */
    protected void applySmoothPosition(@NotNull Camera cam, @NotNull Vec3 targetPos, float lerpFactor) {
        // A zero position means unset. The first call after a reset snaps straight to the target
        // instead of sliding in from the origin.
        if (camPos.equals(Vec3.f_82478_)) {
            camPos = targetPos;
        } else {
            // Each call covers a fraction of the remaining gap. For example, with lerpFactor 0.25,
            // x moves from 4 toward 8 and lands on 5.
            camPos = new Vec3(
                    Mth.m_14139_(lerpFactor, camPos.f_82479_, targetPos.f_82479_),
                    Mth.m_14139_(lerpFactor, camPos.f_82480_, targetPos.f_82480_),
                    Mth.m_14139_(lerpFactor, camPos.f_82481_, targetPos.f_82481_)
            );
        }
        cam.m_90581_(camPos);
    }

    /**
     * Smoothly rotates the body angles (pitch and roll) using linear interpolation.
     *
     * @param event           Viewport event allowing camera angle changes.
     * @param targetPitchDeg  Desired pitch in degrees.
     * @param targetRollDeg   Desired roll in degrees.
     * @param lerpFactor      [0-1] blend factor controlling rotation smoothness.
     */
    protected void applySmoothBodyAngles(ViewportEvent.@NotNull ComputeCameraAngles event,
                                         float targetPitchDeg,
                                         float targetRollDeg,
                                         float lerpFactor) {
        // pitch and roll are smoothed offsets added on top of the event's own angles, not absolute
        // angles.
        pitch = Mth.m_14179_(lerpFactor, pitch, targetPitchDeg);
        roll = Mth.m_14179_(lerpFactor, roll, targetRollDeg);
        event.setPitch(event.getPitch() + pitch);
        // Roll is subtracted, so a positive targetRollDeg turns the view against the sign of
        // event.getRoll().
        event.setRoll(event.getRoll() - roll);
    }
}
