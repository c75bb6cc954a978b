package org.mivira.skulllib.client.anim;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.MobAnimator;

/**
 * Per-renderer cross-fade bookkeeping: tracks the clip blend, the carried outgoing clip, the walk
 * clock and the smoothed walk/run weight.
 */
@OnlyIn(Dist.CLIENT)
public class BlendState {
    /**
     * Smoothing time constants in ticks; rising is four times faster than falling. With one tick
     * elapsed, a rise closes about 86% of the gap (1 - e^-2) and a fall about 39% (1 - e^-0.5).
     */
    private static final float WEIGHT_FALL_TICKS = 2.0F;
    private static final float WEIGHT_RISE_TICKS = 0.5F;
    
    /** Name of the last clip this renderer transitioned to (drives the blend reset when it changes). */
    public String lastAnim;
    /** Name of the outgoing (previous) clip when a cross-fade is in progress, else {@code null}. */
    public String prevAnim;
    /** Accumulated time of the outgoing clip. */
    public long prevAccum;
    /** 0..1 blend factor between the outgoing and incoming clip streams ({@code 1} = fully incoming). */
    public float blend = 1.0F;
    /** Renderer {@code ageInTicks} from the previous frame, used to derive the tick delta. */
    public float lastAgeTicks = 0.0F;
    /** Smoothed walk/run weight; {@code <0} = uninitialized. */
    public float weight = -1.0F;
    /** Walk animation clock (ms), advanced by body displacement; {@code <0} = uninitialized. */
    public double walkClockMs = -1.0;
    /** {@code limbSwing} from the previous frame, for walk-clock displacement. */
    public float lastLimbSwing;
    /** Body yaw (degrees) from the previous frame. */
    public float lastBodyYaw;
    
    // ---------------------------------------------------------------- walk-cycle time
    /**
     * Degrees of turn that stand in for one unit of walk locomotion, so a turn-around (which produces
     * almost no {@code limbSwing} but a large body-yaw change) still advances the walk clock and keeps
     * the cycle pose progressing instead of freezing mid-step.
     */
    private static final float TURN_AS_FULL_WALK = 12.0F;
    
    /**
     * Advance the walk animation clock using the yaw already captured by {@link #lastBodyYaw}.
     * Delegates to {@link #advanceWalkClock(float, float, float, float)} with a delta of one tick.
     */
    public long advanceWalkClock(float limbSwing, float runSpeedScale) {
        // Passing lastBodyYaw as the current yaw makes the yaw change zero, so only limbSwing
        // advances the clock here.
        return advanceWalkClock(limbSwing, lastBodyYaw, 1.0F, runSpeedScale);
    }
    
    /**
     * Advance the walk animation clock and return its accumulation (ms) for the cycle keyframe.
     *
     * <p>The clock integrates positive {@code limbSwing} change, so it only moves while the body
     * translates. The yaw change is translated into the same units ({@link #TURN_AS_FULL_WALK}
     * degrees = one unit, capped at {@code deltaTicks}) and the larger of the two signals is taken,
     * so the clock keeps turning over during an in-place spin.</p>
     *
     * @param runSpeedScale pacing multiplier for the clock
     */
    public long advanceWalkClock(float limbSwing, float bodyYaw, float deltaTicks, float runSpeedScale) {
        // A negative walkClockMs marks it uninitialized. With limbSwing 3 and runSpeedScale 1, the
        // clock is anchored at 150 ms.
        if (this.walkClockMs < 0.0) {
            // First observation: anchor the clock to the current limbSwing so the start of the
            // clip lines up with it (then grow incrementally by displacement).
            this.walkClockMs = limbSwing * 50.0 * runSpeedScale;
        } else {
            // Only forward limbSwing counts, so the clock never runs backwards if limbSwing drops.
            float walked = Math.max(limbSwing - this.lastLimbSwing, 0.0F);
            // The turn term is capped at deltaTicks: 24 degrees in one tick gives 2, capped to 1,
            // while 6 degrees gives 0.5. A negative deltaTicks caps it at 0.
            float turned = Math.min(Math.abs(Mth.m_14177_(bodyYaw - this.lastBodyYaw)) / TURN_AS_FULL_WALK, Math.max(deltaTicks, 0.0F));
            this.walkClockMs += Math.max(walked, turned) * 50.0 * runSpeedScale;
        }
        this.lastLimbSwing = limbSwing;
        this.lastBodyYaw = bodyYaw;
        // The cast truncates toward zero, dropping fractional milliseconds.
        return (long) this.walkClockMs;
    }
    
    // ---------------------------------------------------------------- blending
    /**
     * Blend factor to start from when switching clips: if the incoming clip is the one currently
     * fading out, it resumes at its remaining share ({@code 1 - blend}); otherwise 0.
     */
    public static float carryInto(String incoming, String fadingOut, float blend) {
        // Switching back to a clip that is fading out at blend 0.3 resumes it at 0.7 instead of
        // restarting from 0.
        return Objects.equals(incoming, fadingOut) ? (1.0F - blend) : 0.0F;
    }
    
    /**
     * Update the cross-fade state for the clip to show this frame. When the name changes, the current
     * incoming clip becomes the outgoing stream (remember its clock) and the blend restarts; the blend
     * then climbs toward 1 over {@code blendDuration}. A {@code 0} blend duration snaps to fully incoming.
     *
     * @param currentName   Name of the incoming clip for this frame
     * @param blendDuration Cross-fade length in milliseconds ({@code 0} = snap)
     * @param ageInTicks    Renderer age (drives the per-frame tick delta)
     * @param animator      Clip resolver used to read the outgoing clip's accumulated time
     */
    public void update(String currentName, long blendDuration, float ageInTicks, @NotNull MobAnimator<?> animator) {
        update(currentName, blendDuration, ageInTicks, animator::getByName);
    }

    /** The same, for clips that are resolved by name elsewhere than a {@link MobAnimator} (held items). */
    public void update(String currentName, long blendDuration, float ageInTicks, @NotNull Function<String, IAnimation> clips) {
        if (!Objects.equals(currentName, this.lastAnim)) {
            // carried has to be computed before prevAnim is overwritten below, because it compares
            // against the clip that is fading out now.
            float carried = BlendState.carryInto(currentName, this.prevAnim, this.blend);
            if (this.lastAnim != null) {
                // If the previous clip cannot be resolved or read, any exception drops the
                // outgoing stream, and prevAccum keeps its old value.
                try {
                    IAnimation last = clips.apply(this.lastAnim);
                    // The outgoing stream keeps the previous clip's accumulated time.
                    this.prevAnim = this.lastAnim;
                    this.prevAccum = last.getData().m_216981_();
                } catch (Exception ignored) {
                    this.prevAnim = null;
                }
            } else {
                this.prevAnim = null;
            }
            this.lastAnim = currentName;
            this.blend = carried;
        }
        
        // Age going backwards counts as no time. lastAgeTicks starts at 0, so the first frame's
        // delta is the whole ageInTicks.
        float deltaTicks = Math.max(0.0F, ageInTicks - this.lastAgeTicks);
        this.lastAgeTicks = ageInTicks;
        // Advance the blend by elapsed time (ticks converted to ms at 20 ticks per second).
        if (this.blend < 1.0F) {
            // One tick is 50 ms, so with blendDuration 200 the blend rises 0.25 per tick. The cast
            // drops partial milliseconds, so a delta under 0.02 ticks adds nothing.
            long deltaMs = (long) (deltaTicks * 1000.0F / 20.0F);
            if (blendDuration > 0) this.blend = Math.min(1.0F, this.blend + (float) deltaMs / blendDuration);
            else this.blend = 1.0F;
        }
    }
    
    // ---------------------------------------------------------------- run/walk blend
    /**
     * Walk/run blend target from limb swing and body turn alone (no commanded term), scaled by
     * {@code gain}.
     */
    public static float walkTarget(float limbSwingAmount, float bodyTurnPerTick, float gain) {
        return walkTarget(walkDrive(limbSwingAmount, bodyTurnPerTick, 0.0F), gain);
    }
    
    /**
     * Walk/run drive: the largest of limb swing, body turn (in {@link #TURN_AS_FULL_WALK} units) and
     * the commanded throttle, for a model that is not climbing.
     */
    public static float walkDrive(float limbSwingAmount, float bodyTurnPerTick, float commanded) {
        return walkDrive(limbSwingAmount, bodyTurnPerTick, commanded, false);
    }

    /**
     * Walk/run drive that also folds in whether the model is wall-climbing: climbing counts as full
     * drive even when limb swing and the commanded throttle are zero.
     */
    public static float walkDrive(float limbSwingAmount, float bodyTurnPerTick, float commanded,
                                  boolean climbing) {
        float fromTurn = Math.abs(bodyTurnPerTick) / TURN_AS_FULL_WALK;
        float fromClimb = climbing ? 1.0F : 0.0F;
        // A negative commanded throttle is ignored. Limb swing 0.4 with a 6 degree turn per tick
        // gives a drive of 0.5.
        return Math.max(Math.max(limbSwingAmount, fromTurn), Math.max(Math.max(commanded, 0.0F), fromClimb));
    }
    
    /**
     * Fraction of the rider throttle commanded: {@code speed / topSpeed}. Returns 0 when the rider is
     * not steering or {@code topSpeed} is near zero, so the drive then falls back to limb swing.
     */
    public static float commanded(boolean owning, float speed, float topSpeed) {
        // A speed above topSpeed yields more than 1; walkTarget clamps it later.
        return (owning && topSpeed > 1.0e-4F) ? (speed / topSpeed) : 0.0F;
    }
    
    /**
     * Turn a drive into the walk/run blend target: clamp it to at most 1, then scale by the
     * non-negative {@code gain}.
     */
    public static float walkTarget(float drive, float gain) {
        // Drive 1.5 with gain 0.8 gives 0.8; a negative gain gives 0.
        return Math.min(drive, 1.0F) * Math.max(gain, 0.0F);
    }
    
    /**
     * Smooth the raw target into a persistent weight. Rises toward {@code target} faster than it
     * falls, frame-rate independently; the first read snaps straight to the target.
     */
    public float smoothWeight(float target, float deltaTicks) {
        // A negative weight marks it uninitialized; a negative target leaves it that way, so the
        // next call snaps again.
        if (this.weight < 0.0F) {
            this.weight = target;
            return this.weight;
        }
        float ticks = (target > this.weight) ? WEIGHT_RISE_TICKS : WEIGHT_FALL_TICKS;
        float alpha = 1.0F - (float) Math.exp(-deltaTicks / ticks);
        // The clamp keeps alpha in 0..1, so a negative deltaTicks leaves the weight unchanged.
        this.weight += (target - this.weight) * Math.min(1.0F, Math.max(0.0F, alpha));
        return this.weight;
    }
    
    /** Drop the carried outgoing stream (its name and accumulation). */
    public void resetPrev() {
        // blend is left as it is; only the outgoing clip's name and time are cleared.
        this.prevAnim = null;
        this.prevAccum = 0L;
    }
}
