package org.mivira.skulllib.client.anim;

import java.util.Objects;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.MobAnimator;

/**
 * Client-side per-layer blend bookkeeping: tracks the previous animation for
 * cross-fading and the smoothed walk-blend weight
 */
@OnlyIn(Dist.CLIENT)
public class BlendState {

    /**
     * The null value means nothing is playing on this layer.
     */
    public String lastAnim;
    public String prevAnim;
    public long prevAccum;
    public float blend = 1.0f;
    public float lastAgeTicks = 0.0f;
    /**
     * A negative value means no sample yet, so smoothWeight snaps on its first call.
     */
    public float weight = -1f;

    /**
     * The blend weight carried over on an animation switch: when the incoming animation
     * is the one currently fading out, {@code 1 - blend} continues from its present
     * weight; any other animation starts from 0.
     */
    public static float carryInto(String incoming, String fadingOut, float blend) {
        return Objects.equals(incoming, fadingOut) ? 1f - blend : 0f;
    }

    /**
     * Records an animation switch when the name changes (remembering the previous
     * animation and its elapsed time) and advances the cross-fade by the elapsed ticks.
     */
    public void update(String currentName, long blendDuration, float ageInTicks,
                       @NotNull MobAnimator<?> animator) {

        if (!Objects.equals(currentName, lastAnim)) {
            // This must be computed before prevAnim is overwritten below. If A is fading out at
            // blend 0.3, switching back to A resumes it at 0.7.
            float carried = carryInto(currentName, prevAnim, blend);
            if (lastAnim != null) {
                try {
                    IAnimation last = animator.getByName(lastAnim);
                    prevAnim = lastAnim;
                    prevAccum = last.getData().m_216981_();
                } catch (Exception e) {
                    // If the lookup fails, there is no fade-out; the new animation still starts at
                    // the carried blend.
                    prevAnim = null;
                }
            } else {
                prevAnim = null;
            }
            lastAnim = currentName;
            blend = carried;
        }

        // Backward time is clamped to zero, and lastAgeTicks always moves to the latest value.
        float deltaTicks = Math.max(0.0f, ageInTicks - lastAgeTicks);
        lastAgeTicks = ageInTicks;

        if (blend < 1.0f) {
            // At 20 ticks per second, 0.5 tick is 25 ms, so a 250 ms duration adds 0.1. The cast
            // drops sub-millisecond parts, and a duration of zero or less finishes at once.
            long deltaMs = (long) ((deltaTicks * 1000f) / 20f);
            if (blendDuration > 0L) {
                blend = Math.min(1.0f, blend + (float) deltaMs / (float) blendDuration);
            } else {
                blend = 1.0f;
            }
        }
    }

    // Turn rate per tick that counts as a full walk drive.
    private static final float TURN_AS_FULL_WALK = 12.0f;

    /**
     * The walk-leg drive without a commanded component.
     */
    public static float walkDrive(float limbSwingAmount, float turnPerTick, float commanded) {
        return walkDrive(limbSwingAmount, turnPerTick, commanded, false);
    }

    /**
     * The walk-leg drive (pure, no engine deps): the largest of the limb swing, the turn
     * rate as a fraction of {@link #TURN_AS_FULL_WALK}, the (non-negative) commanded drive,
     * and a full drive when the flag is set.
     */
    public static float walkDrive(float limbSwingAmount, float turnPerTick, float commanded, boolean steering) {
        // A turn of 6 per tick gives a drive of 0.5.
        float fromTurn = Math.abs(turnPerTick) / TURN_AS_FULL_WALK;
        float fromSteer = steering ? 1f : 0f;
        return Math.max(Math.max(limbSwingAmount, fromTurn), Math.max(Math.max(commanded, 0f),
                fromSteer));
    }

    /**
     * The commanded drive (pure, no engine deps): move speed as a fraction of the
     * walk speed, zero unless a player rider steers.
     */
    public static float commanded(boolean hasPlayerRider, float moveSpeed, float walkSpeed) {
        // The threshold avoids dividing by a near-zero walk speed. The ratio is not capped, so
        // 0.15 / 0.1 gives 1.5.
        return hasPlayerRider && walkSpeed > 0.0001f ? moveSpeed / walkSpeed : 0f;
    }

    /**
     * Where the walk-leg layer blend should settle given limb swing and turn rate
     * (pure, no engine deps). Feed this to {@link #smoothWeight}.
     */
    public static float walkTarget(float limbSwingAmount, float turnPerTick, float gain) {
        return walkTarget(walkDrive(limbSwingAmount, turnPerTick, 0.0f), gain);
    }

    /**
     * Where the leg layer blend should settle given an already-computed {@code drive}
     * (pure, no engine deps): the drive capped at 1, scaled by the non-negative gain.
     */
    public static float walkTarget(float drive, float gain) {
        // A drive of 1.5 with gain 0.8 gives 0.8, and a negative gain gives 0.
        return Math.min(drive, 1f) * Math.max(gain, 0f);
    }

    /**
     * Smoothly retargets {@code weight} toward {@code target} and returns the new weight.
     * Uses exponential smoothing that rises faster (0.5 tick time constant) than it falls
     * (2 ticks). The first sample snaps to target.
     */
    public float smoothWeight(float target, float deltaTicks) {
        // A negative target keeps weight negative, so the next call snaps again.
        if (weight < 0f) {
            weight = target;
            return weight;
        }
        float ticks = target > weight ? 0.5f : 2.0f;
        // Over one tick, rising moves 1 - e^-2 ≈ 86% of the gap and falling moves 1 - e^-0.5 ≈
        // 39%. A negative delta clamps to no change.
        float alpha = 1.0f - (float) java.lang.Math.exp(-deltaTicks / ticks);
        weight += (target - weight) * Math.min(1.0f, java.lang.Math.max(0.0f, alpha));
        return weight;
    }

    /**
     * blend is left as is. Only the outgoing animation is dropped.
     */
    public void resetPrev() {
        prevAnim = null;
        prevAccum = 0L;
    }
}
