package org.mivira.skulllib.client.anim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.MobAnimator;

/**
 * Client-side two-animation blending layer.
 *
 * <p>{@link AnimBlend} keeps track of the current and previous animations on
 * each {@code (entity, layer)} pair, plus a blend factor that ramps from 0→1.
 * The previous animation fades out while the current one fades in, and both
 * are applied through {@link BlendAnimInterpolator}.
 *
 * <h3>Usage</h3>
 * Call {@link #applyBlended(HierarchicalModel, MobAnimator, float, long, int)} from
 * {@code setupAnim}:
 * <pre>{@code
 * AnimBlend.applyBlended(this, anim, ticks, 200L, 0);
 * }</pre>
 *
 * State entries are automatically removed when an entity leaves the level.
 */
@OnlyIn(Dist.CLIENT)
public final class AnimBlend {

    // =========================================================================
    // State map
    // =========================================================================

    /**
     * Maps {@code entityId → layer → BlendState}.
     * Multi-level map lets us clean up all layers for an entity when it despawns.
     */
    private static final Map<Integer, Map<Integer, BlendState>> ENTITY_STATES = new HashMap<>();

    /** Synthetic layer under which walk blend state is kept. */
    private static final int WALK_LAYER = -1;

    /** Reusable scratch vector for walk sampling. */
    private static final Vector3f WALK_CACHE = new Vector3f();

    /**
     * State is created on first use and removed only when the entity leaves the level, so every
     * entity and layer that is ever animated keeps one entry until then.
     */
    @NotNull
    private static BlendState getState(int entityId, int layer) {
        return ENTITY_STATES
                .computeIfAbsent(entityId, k -> new HashMap<>())
                .computeIfAbsent(layer, k -> new BlendState());
    }

    // =========================================================================
    // Main entry point
    // =========================================================================

    /**
     * Blends the currently playing animation (looked up from {@code animator})
     * onto {@code model}, smoothly cross-fading from the previous animation.
     *
     * @param model   the model to animate
     * @param animator the {@link MobAnimator} holding registered definitions
     * @param ageTicks current age-ticks of the entity
     * @param duration cross-fade duration (controls blend speed)
     * @param layer    which animation layer to drive
     */
    public static void applyBlended(
            @NotNull HierarchicalModel<?> model,
            @NotNull MobAnimator<?> animator,
            float ageTicks,
            long duration,
            int layer) {

        // Null when the layer holds the EMPTY animation or its animation is not playing. The
        // update below then treats the old animation as the one fading out.
        String curAnimName = getCurrentName(animator, layer);
        int entityId = animator.getEntity().m_19879_();
        BlendState state = getState(entityId, layer);

        // Advance blend state.
        state.update(curAnimName, duration, ageTicks, animator);

        // Build the list of animation instances to blend
        List<AnimInstance> instances = new ArrayList<>();

        // Previous animation (fading out)
        if (state.prevAnim != null && state.blend < 1f) {
            // A previous animation flagged noBlendAtEnd is left out entirely instead of being
            // drawn at a reduced weight.
            IAnimation prevSkull = animator.getByName(state.prevAnim);
            if (!prevSkull.getData().isNoBlendAtEnd()) {
                instances.add(new AnimInstance(
                        (AnimationDefinition) prevSkull.getData().getDefinition(),
                        state.prevAccum,
                        1f - state.blend
                ));
            }
        }

        // Current animation (fading in / full weight)
        if (curAnimName != null) {
            IAnimation curSkull = animator.getByName(curAnimName);
            // Advance the current animation's time
            curSkull.getData().m_216974_(ageTicks, 1.0f);
            
            // When the previous animation is drawn, the two weights sum to 1. For example, at
            // blend 0.3 the previous animation gets 0.7 and the current one 0.3. When the previous
            // animation is flagged noBlendAtEnd, nothing else is drawn, so the current one takes
            // full weight at once.
            float curWeight = (state.prevAnim != null && state.blend < 1f)
                    ? (prevIsFadeable(animator, state.prevAnim) ? state.blend : 1f)
                    : 1f;
            instances.add(new AnimInstance(
                    (AnimationDefinition) curSkull.getData().getDefinition(),
                    curSkull.getData().m_216981_(),
                    curWeight
            ));
        }

        // With nothing playing and no fade in progress, the model is left untouched.
        if (!instances.isEmpty()) {
            BlendAnimInterpolator.apply(model, instances);
        }

        // Once fully blended, drop the previous animation
        if (state.blend >= 1f) {
            // The previous animation is no longer needed once the fade is complete. The branch
            // above already skips it when blend is 1 or more.
            state.resetPrev();
        }
    }

    /**
     * Same steps as applyBlended, but the blended instances are applied through
     * BlendAnimInterpolator.applyPlayer.
     */
    public static void applyPlayerBlended(
            @NotNull HierarchicalModel<?> model,
            @NotNull MobAnimator<?> animator,
            float ageTicks,
            long duration,
            int layer) {

        String curAnimName = getCurrentName(animator, layer);
        int entityId = animator.getEntity().m_19879_();
        BlendState state = getState(entityId, layer);

        state.update(curAnimName, duration, ageTicks, animator);

        List<AnimInstance> instances = new ArrayList<>();

        if (state.prevAnim != null && state.blend < 1f) {
            IAnimation prevSkull = animator.getByName(state.prevAnim);
            if (!prevSkull.getData().isNoBlendAtEnd()) {
                instances.add(new AnimInstance(
                        (AnimationDefinition) prevSkull.getData().getDefinition(),
                        state.prevAccum,
                        1f - state.blend
                ));
            }
        }

        if (curAnimName != null) {
            IAnimation curSkull = animator.getByName(curAnimName);
            curSkull.getData().m_216974_(ageTicks, 1.0f);

            float curWeight = (state.prevAnim != null && state.blend < 1f)
                    ? (prevIsFadeable(animator, state.prevAnim) ? state.blend : 1f)
                    : 1f;
            instances.add(new AnimInstance(
                    (AnimationDefinition) curSkull.getData().getDefinition(),
                    curSkull.getData().m_216981_(),
                    curWeight
            ));
        }

        if (!instances.isEmpty()) {
            BlendAnimInterpolator.applyPlayer(model, instances);
        }

        if (state.blend >= 1f) {
            state.resetPrev();
        }
    }

    // =========================================================================
    // Walk animation blending
    // =========================================================================

    /**
     * Blends walk animations, driving the interpolation from limb-swing
     * parameters rather than age-ticks, so the walk animation scrubs with the
     * entity's actual movement speed.
     *
     * <p>The blend state is kept under a synthetic layer so it never interferes
     * with the layer-indexed entries used by {@link #applyBlended}.
     *
     * @param model           the model to animate
     * @param animator        the {@link MobAnimator} holding registered walk definitions
     * @param limbSwing       raw limb-swing value from {@code setupAnim}
     * @param limbSwingAmount limb-swing amplitude from {@code setupAnim}
     * @param partialTick     partial tick for the entity (used to advance blend time)
     * @param duration        cross-fade duration in milliseconds
     */
    public static void applyWalk(
            @NotNull HierarchicalModel<?> model,
            @NotNull MobAnimator<?> animator,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            long duration) {

        int entityId = animator.getEntity().m_19879_();
        BlendState state = getState(entityId, WALK_LAYER);
        String curAnimName = animator.getCurrentWalkName();
        // Adding partialTick lets the fade advance smoothly between whole ticks. The entity must
        // be a LivingEntity, or this cast throws.
        float currentAgeTicks = ((LivingEntity)animator.getEntity()).f_19797_ + partialTick;

        // A change of walk animation, including to or from null, restarts the fade with the old
        // one as the previous animation.
        if (!Objects.equals(curAnimName, state.lastAnim)) {
            state.prevAnim = state.lastAnim;
            state.lastAnim = curAnimName;
            state.blend = 0f;
        }

        // Advance blend based on ticks
        float ticksDelta = currentAgeTicks - state.lastAgeTicks;
        // If the age goes backwards, the delta is clamped to zero, so the fade never runs in
        // reverse.
        if (ticksDelta < 0) ticksDelta = 0f;
        state.lastAgeTicks = currentAgeTicks;

        if (state.blend < 1f) {
            // Blend grows by 50 per tick divided by duration. With a duration of 200, each tick
            // adds 0.25, so the fade completes in 4 ticks.
            state.blend += ticksDelta * 50f / duration;
            if (state.blend > 1f) state.blend = 1f;
        }

        float weight = Math.min(limbSwingAmount, 1f);
        // The blend has already advanced above. When standing still, nothing is sampled and the
        // previous walk is dropped, so moving again shows the current walk without a fade.
        if (weight <= 0.001f) {
            state.prevAnim = null;
            return;
        }

        // Time follows distance walked, not age. For example, a limbSwing of 4 with a speed
        // modifier of 1.5 gives 4 × 50 × 1.5 = 300.
        long accumTime = (long) (limbSwing * 50f * animator.getWalkSpeedModifier());

        // Sample previous walk animation at the same limb-swing time
        if (state.prevAnim != null && state.blend < 1f) {
            // Both walks are sampled at the same accumTime, so they stay in step while the fade
            // runs.
            AnimationDefinition prevDef = (AnimationDefinition) animator.getWalkDefinition(state.prevAnim);
            if (prevDef != null) {
                KeyframeAnimations.m_232319_(
                        model, prevDef, accumTime,
                        weight * (1f - state.blend), WALK_CACHE);
            }
        }

        // Sample current walk animation, scaled by actual limb-swing amount
        AnimationDefinition curDef = (AnimationDefinition) animator.getWalkDefinition(curAnimName);
        if (curDef != null) {
            // Without a previous walk, the current walk takes the whole limb-swing weight.
            KeyframeAnimations.m_232319_(
                    model, curDef, accumTime,
                    state.prevAnim != null ? weight * state.blend : weight,
                    WALK_CACHE);
        }

        if (state.blend >= 1f) {
            state.prevAnim = null;
        }
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    @Nullable
    private static String getCurrentName(@NotNull MobAnimator<?> animator, int layer) {
        IAnimation anim = animator.getCurrent(layer);
        if (anim == MobAnimator.EMPTY) return null;
        return animator.isPlaying(anim.getName()) ? anim.getName() : null;
    }

    /**
     * Returns {@code true} when the previous animation should be included in the
     * blend (i.e. it is not flagged as {@code noBlendAtEnd}).
     */
    private static boolean prevIsFadeable(@NotNull MobAnimator<?> animator, @NotNull String prevName) {
        IAnimation prev = animator.getByName(prevName);
        return !prev.getData().isNoBlendAtEnd();
    }

    private AnimBlend() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // =========================================================================
    // Cleanup — remove state when entities leave
    // =========================================================================

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {

        @SubscribeEvent
        public static void onEntityLeaveLevel(@NotNull EntityLeaveLevelEvent event) {
            // Only client levels are handled; the integrated server fires this on its own thread.
            if (!event.getLevel().m_5776_()) return;
            // This removes every layer for the entity, including the walk state under WALK_LAYER.
            ENTITY_STATES.remove(event.getEntity().m_19879_());
        }

        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
