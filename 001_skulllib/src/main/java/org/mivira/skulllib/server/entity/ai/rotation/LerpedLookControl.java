/*
 * Eases a mob's look turn toward each new look target instead of stepping by a fixed maximum.
 * m_24950_ restarts progress at 0 whenever the target point changes. Each later m_24956_ call
 * advances progress by speed and returns the Interpolation between the source angle and the source
 * plus the Mth.m_14177_ of the gap, so both overrides share the progress field.
 */
package org.mivira.skulllib.server.entity.ai.rotation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.interpolation.Interpolation;

public class LerpedLookControl extends LookControl {

    private Interpolation interpolation = Interpolation.SMOOTH;
    /**
     * Because this starts at 1, no easing runs until a target change resets it.
     */
    private float progress = 1;
    private float speed = 0.05f;
    private double lastWantedX, lastWantedY, lastWantedZ;

    public LerpedLookControl(@NotNull Mob pMob) {
        super(pMob);
    }

    @Override
    public void m_24950_(double pX, double pY, double pZ, float pYMaxRotSpeed, float pXMaxRotAngle) {

        // Sending the same point on every call keeps the current easing going instead of
        // restarting it.
        if(pX != lastWantedX || pY != lastWantedY || pZ != lastWantedZ) {
            progress = 0;
            lastWantedX = pX;
            lastWantedY = pY;
            lastWantedZ = pZ;
        }

        super.m_24950_(pX, pY, pZ, pYMaxRotSpeed, pXMaxRotAngle);
    }

    @Override
    protected float m_24956_(float pSourceAngle, float pTargetAngle, float pMaximumChange) {

        // At the default speed of 0.05, progress climbs from 0 to 1 over 20 calls; pMaximumChange
        // does not enter the result.
        if(progress < 1) progress = Math.min(1, progress + speed);

        return interpolation.interpolate(pSourceAngle, pSourceAngle + Mth.m_14177_(pTargetAngle - pSourceAngle), progress);

    }

    @Override
    protected void m_142586_() {
        // This is the same head adjustment as SmoothBodyRotationControl.clampHeadToBody: f_20885_
        // goes through Mth.m_14094_ against f_20883_ and m_8085_().
        this.f_24937_.f_20885_ = Mth.m_14094_(this.f_24937_.f_20885_, this.f_24937_.f_20883_, this.f_24937_.m_8085_());
    }

    public LerpedLookControl setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public LerpedLookControl setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public LerpedLookControl setSpeed(float speed) {
        this.speed = speed;
        return this;
    }
}
