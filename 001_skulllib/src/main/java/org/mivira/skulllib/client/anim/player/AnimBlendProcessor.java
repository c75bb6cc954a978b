package org.mivira.skulllib.client.anim.player;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.IAnimatedPlayerAnim;
import org.mivira.skulllib.server.anim.player.IPlayerAnim;
import org.mivira.skulllib.server.anim.player.PlayerAnimLayer;
import org.mivira.skulllib.server.anim.player.PlayerAnimator;
import org.mivira.skulllib.server.anim.player.PlayerAnims;

/**
 * Represents the {@link PlayerAnimStage#BLEND} stage for processing player animation blending during render.
 * <p>
 * This class handles the smooth transition (cross-fade/blending) between the previous
 * animation and the currently active animation. It maintains a per-entity, per-layer
 * {@link PlayerAnimBlendState} to track the blending progress.
 * </p>
 * <p>
 * It also includes an event handler to clean up blend state when an entity leaves the level.
 * </p>
 *
 * @see IAnimStageProcessor
 * @see PlayerAnimStage
 * @see PlayerAnimBlendState
 */
@SuppressWarnings("unused")
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = {Dist.CLIENT})
public final class AnimBlendProcessor implements IAnimStageProcessor {

    /**
     * The processor stage for this implementation, fixed to {@link PlayerAnimStage#BLEND}.
     * Marked as final as it should not be changed.
     */
    private final PlayerAnimStage stage = PlayerAnimStage.BLEND;

    // Keyed by entity id, then by layer, so each player's layers blend independently. Callers
    // iterating this map must synchronize on it, as Collections.synchronizedMap requires.
    private final Map<Integer, Map<PlayerAnimLayer, PlayerAnimBlendState>> entityStates = Collections.synchronizedMap(new HashMap<>());

    // Returns the existing state for this entity and layer, creating empty maps and states on
    // first use, so the result is never null.
    @NotNull
    private PlayerAnimBlendState getState(int entityId, @NonNull PlayerAnimLayer layer) {
        return entityStates.computeIfAbsent(entityId, k -> new HashMap<>())
                .computeIfAbsent(layer, k -> new PlayerAnimBlendState());
    }

    /**
     * Event handler to clean up entity-specific blend states when an entity is removed from the level.
     * <p>
     * This prevents stale animation data from accumulating in memory.
     * This uses the {@link IAnimStageProcessor#STAGES} list to find the blend processor instance.
     * </p>
     *
     * @param event The {@link EntityLeaveLevelEvent} fired when an entity is removed.
     */
    @SubscribeEvent
    public static void onEntityLeaveLevel(@NotNull EntityLeaveLevelEvent event) {
        // Only client levels are handled; the integrated server fires this on its own thread.
        if (!event.getLevel().m_5776_()) return;
        // The handler is static, so it reaches the blend state through the shared STAGES instance;
        // only the first AnimBlendProcessor found is cleared.
        IAnimStageProcessor.STAGES.stream()
                .filter(processor -> processor instanceof AnimBlendProcessor)
                .map(processor -> (AnimBlendProcessor) processor)
                .findFirst()
                .ifPresent(processor -> processor.entityStates.remove(event.getEntity().m_19879_()));
    }

    /**
     * Processes the blending data for all active, playing animations in the context.
     * <p>
     * For each layer, it calculates the blend factor (0.0 to 1.0) between the previous animation
     * (cached in {@link PlayerAnimBlendState}) and the current animation. It then adds
     * {@link PlayerAnimInstance} objects for both the previous and current animation definitions
     * to the {@code ctx.instances} list with their respective blend weights.
     * </p>
     *
     * @param ctx The context data for rendering the current frame.
     */
    @Override
    public void process(@NonNull AnimRenderData ctx) {
        AbstractClientPlayer player = ctx.getPlayer();
        // Players without an animator contribute no instances, so later stages see an empty list
        // for them.
        final PlayerAnimator animator = PlayerAnims.getAnimator(player).orElse(null);
        if (animator == null)
            return;

        animator.activeAnims.forEach((layer, anim) -> {
            // Skipped layers return before update, so their blend state is left as it was.
            if (anim == null || !anim.playing)
                return;

            PlayerAnimBlendState state = getState(player.m_19879_(), layer);
            final IPlayerAnim animTemp = anim.getAnim();

            if (!(animTemp instanceof IAnimatedPlayerAnim animatedAnim))
                return;

            AnimationDefinition definition = animatedAnim.getDefinition();
            if (definition == null)
                return;

            // A paused animation ignores the partial tick so it holds one pose instead of drifting
            // within a tick.
            float progress = anim.paused ? anim.tick : anim.tick + ctx.getPartialTick();
            state.update(anim, progress);

            // The previous animation is drawn only while blending is unfinished. For example, at
            // blend 0.25 it gets weight 0.75 and the current one 0.25.
            boolean prevAdded = false;
            if (state.blend < 1.0f && state.prevAnim != null) {
                final IPlayerAnim prevTemp = state.prevAnim.getAnim();

                if (prevTemp instanceof IAnimatedPlayerAnim prevAnimated) {
                    AnimationDefinition prevDef = prevAnimated.getDefinition();
                    // A previous animation marked noBlend adds no fade-out instance.
                    if (prevDef != null && !state.prevAnim.noBlend) {
                        ctx.getInstances().add(new PlayerAnimInstance(
                                prevDef, state.prevProgress, 1f - state.blend,
                                state.prevAnim.speed, state.prevAnim.reversed,
                                state.prevAnim, state.prevAnim.easingType
                        ));
                        prevAdded = true;
                    }
                }
            }

            // Mirrors the condition above: when no previous instance was added, the current
            // animation takes full weight 1.0.
            float curWeight = prevAdded
                    ? state.blend : 1.0f;

            ctx.getInstances().add(new PlayerAnimInstance(
                    definition, progress, curWeight, anim.speed, anim.reversed,
                    anim, anim.easingType
            ));

            // Once blend reaches 1 the previous animation is no longer drawn, so its state is
            // reset after this frame's instances are built.
            if (state.blend >= 1.0f) {
                state.resetPrev();
            }
        });
    }

    @Override
    public PlayerAnimStage getStage() {
        return stage;
    }

    // Returns the live field, not a copy, so changes made through it affect blending.
    public Map<Integer, Map<PlayerAnimLayer, PlayerAnimBlendState>> getEntityStates() {
        return entityStates;
    }
}
