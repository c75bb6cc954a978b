package org.mivira.skulllib.client.anim.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;
import org.mivira.skulllib.server.anim.player.BasePlayerAnim;

/**
 * Represents the {@link PlayerAnimStage#CHANNEL_INTERPOLATION}
 * stage for processing player bone animations during render.
 * <p>
 * This class is responsible for the core animation calculation: interpolating
 * keyframe data for each animation channel and accumulating the weighted results.
 * It normalizes the weights of all active animations before processing.
 * </p>
 *
 * @see IAnimStageProcessor
 * @see PlayerAnimStage
 */
@SuppressWarnings("unused")
@OnlyIn(Dist.CLIENT)
public final class AnimChannelInterpolationProcessor implements IAnimStageProcessor {

    /**
     * The processor stage for this implementation, fixed to {@link PlayerAnimStage#CHANNEL_INTERPOLATION}.
     * Marked as final as it should not be changed.
     */
    private final PlayerAnimStage stage = PlayerAnimStage.CHANNEL_INTERPOLATION;

    /**
     * Processes the animation instances, normalizes their weights, and interpolates all channels.
     * <p>
     * It first sums the weights of all active instances and normalizes them by a factor (invTotal).
     * It then iterates through all instances, calling {@code processDefinition} to accumulate
     * the weighted interpolated channel values into the {@code ctx.accumulatedMap}.
     * </p>
     *
     * @param ctx The context data for rendering the current frame.
     */
    @Override
    public void process(@NonNull AnimRenderData ctx) {
        final List<PlayerAnimInstance> instances = ctx.getInstances();

        // Total weight across all instances, for example 0.7 and 0.3 from a blend plus 1.0 from
        // another layer gives W = 2.
        float W = (float) instances.stream()
                .mapToDouble(PlayerAnimInstance::weight)
                .sum();

        // With no instances, or only zero weights, W is 0 and nothing is accumulated, which also
        // avoids dividing by zero.
        if (W > 0f) {
            final float invTotal = 1f / W;
            for (final PlayerAnimInstance ins : instances) {
                processDefinition(ins, invTotal, ctx.accumulatedMap);
            }
        }

    }

    /**
     * Adds this instance's channel values, scaled by its share of the total weight, into accumMap.
     * With W = 2, weights 0.7, 0.3 and 1.0 become 0.35, 0.15 and 0.5.
     */
    private void processDefinition(@NonNull PlayerAnimInstance ins, float invTotal, @NonNull Map<String, Map<AnimationChannel.Target, Vector3f>> accumMap) {
        final float weight = ins.weight() * invTotal;
        final BasePlayerAnim anim = ins.baseAnim();

        ins.def().f_232257_().forEach((bone, channels) -> {
            // A base animation can exclude bones; excluded bones get no entry from this instance.
            if (anim != null && !anim.evaluateBone(bone))
                return;

            final Map<AnimationChannel.Target, Vector3f> targets = accumMap.computeIfAbsent(bone, k -> new HashMap<>());
            for (int i = 0; i < channels.size(); i++) {
                final AnimationChannel channel = channels.get(i);
                final Vector3f vec = interpolate(channel, ins);
                // Values from every instance are summed per bone and target. Because the
                // normalized weights add up to 1, equal inputs keep their value; for example, a
                // scale of 1.0 stays 1.0.
                targets.computeIfAbsent(channel.f_232211_(), t -> new Vector3f())
                        .add(vec.mul(weight));
            }
        });
    }

    /**
     * Interpolates a single animation channel for the given time.
     * <p>
     * It handles looping/clamping of the time based on the animation definition and
     * calculates the interpolation factor (alpha) between the two nearest keyframes.
     * The easing function from the instance is also applied to the alpha value.
     * </p>
     *
     * @param channel The animation channel containing the keyframe data.
     * @param ins     The animation instance providing progress, speed, and easing type.
     * @return A {@link Vector3f} containing the interpolated keyframe value.
     */
    @NonNull
    private Vector3f interpolate(@NonNull AnimationChannel channel, @NonNull PlayerAnimInstance ins) {
        Keyframe[] frames = channel.f_232212_();
        AnimationDefinition def = ins.def();
        float length = def.f_232255_();
        // For example, a 2 s definition is 40 ticks long.
        float lengthTicks = length * 20f; // seconds -> ticks

        float adjustedTicks = ins.progress() * ins.speed();
        // Reversal mirrors within the definition's length: 15 ticks in a 40-tick animation becomes
        // 25 ticks, which is 1.25 s.
        if (ins.reversed()) adjustedTicks = lengthTicks - adjustedTicks;

        float timeSeconds = adjustedTicks * 0.05f; // ticks -> seconds

        float finalTime;
        if (def.f_232256_() && length > 0f) {
            // The double modulo keeps negative times in range, so -0.5 s with a 2 s length wraps
            // to 1.5 s. Looping requires a positive length.
            finalTime = (timeSeconds % length + length) % length; // looping
        } else {
            finalTime = Mth.m_14036_(timeSeconds, 0f, length); // clamp
        }

        // i is clamped to 0 and j to the last frame, so times before the first keyframe or after
        // the last one still index valid frames.
        int i = Math.max(0, Mth.m_14049_(0, frames.length, idx -> finalTime <= frames[idx].f_232283_()) - 1);
        int j = Math.min(frames.length - 1, i + 1);

        // A channel with a single keyframe has i == j, so its value is returned as-is.
        if (j == i) {
            return frames[i].f_232285_().m_232222_(new Vector3f(), 0f, frames, i, j, 1f);
        }

        float rawAlpha = (finalTime - frames[i].f_232283_()) / (frames[j].f_232283_() - frames[i].f_232283_());
        // Alpha is clamped to [0, 1] before easing so times outside the segment cannot overshoot
        // either keyframe.
        float alpha = ins.easingType().apply(Mth.m_14036_(rawAlpha, 0f, 1f)); // easing

        return frames[j].f_232285_().m_232222_(new Vector3f(), alpha, frames, i, j, 1f);
    }

    @Override
    public PlayerAnimStage getStage() {
        return stage;
    }
}
