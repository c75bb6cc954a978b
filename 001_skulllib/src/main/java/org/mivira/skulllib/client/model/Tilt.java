/*
 * Keeps a smoothed roll angle for a mob that eases toward a target built from an angle difference
 * on the mob. Each update call first saves the current roll as the previous value, then moves roll
 * toward a clamped, optionally sign-flipped target through the supplied interpolation.
 * getLerpedRoll blends those two values using the client's current partial tick, so smooth
 * rendering relies on update being called once per step before reading.
 */
package org.mivira.skulllib.client.model;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.interpolation.Interpolation;

public final class Tilt {
    private final Mob mob;
    private final float maxAngle;
    private final float speed;
    private final boolean reversed;

    @OnlyIn(Dist.CLIENT)
    private float roll;
    @OnlyIn(Dist.CLIENT)
    private float rollO = 0.0F;

    @OnlyIn(Dist.CLIENT)
    public void update(@NotNull Interpolation interpolation, float partialTicks) {
        // Saving the old value before changing roll gives getLerpedRoll its two endpoints; if this
        // were done after, both would match and the blend would do nothing.
        rollO = roll;
        final float yawDiff = Mth.m_14177_(mob.m_146908_() - mob.f_19859_);
        // The difference is scaled by 0.1 and clamped to plus or minus maxAngle; with maxAngle
        // 1.5, a difference of 20 gives 2, clamped to 1.5, and -8 gives -0.8.
        float target = Math.max(-maxAngle, Math.min(maxAngle, yawDiff * 0.1F));
        if (reversed) target = -target;

        // The step amount is speed times the partialTicks passed in, and the caller's
        // interpolation decides how far roll moves toward target.
        roll = interpolation.interpolate(roll, target, speed * partialTicks);
    }

    public float getLerpedRoll() {
        // Uses the partial tick read from the Minecraft instance, not the value given to update;
        // at 0 this returns rollO and at 1 it returns roll.
        return rollO + (roll - rollO) * Minecraft.m_91087_().getPartialTick();
    }

    public Mob getMob() {
        return mob;
    }

    public Tilt(final Mob mob,
                final float maxAngle,
                final float speed,
                final boolean reversed) {
        this.mob = mob;
        this.maxAngle = maxAngle;
        this.speed = speed;
        this.reversed = reversed;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isReversed() {
        return reversed;
    }

    public float getRoll() {
        return roll;
    }

    public float getRollO() {
        return rollO;
    }
}
