package org.mivira.skulllib.server.anim;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Core animation orchestrator for entities implementing {@link IAnimateable}.
 * Manages animation layers, walk-cycle selection, and lifecycle hooks.
 *
 * <p>Each {@code MobAnimator} binds to a single {@link LivingEntity} instance and holds:
 * <ul>
 *   <li>Multiple {@link AnimationLayer}s for concurrent animations</li>
 *   <li>Registered walk animations with runtime selection logic</li>
 *   <li>Priority-based animation interruption rules</li>
 * </ul>
 *
 * @param <T> The entity type this animator controls
 * @see IAnimateable
 * @see AnimationLayer
 */
public class MobAnimator<T extends LivingEntity> {
    private static final Logger log = LoggerFactory.getLogger(MobAnimator.class);
    public static final boolean DEBUG = false;
    /** No-op animation data instance used as fallback. */
    public static final AnimData EMPTY_DATA = new AnimData(() -> null) {
        // Both overrides have empty bodies, so this fallback ignores these calls, and its
        // definition supplier yields null.
        @Override
        @Contract(pure = true)
        public void m_216977_(int ticks) {
        }

        @Override
        @Contract(pure = true)
        public void m_216973_() {
        }
    };
    /** No-op animation instance used as fallback. */
    public static final BaseAnimation EMPTY = EmptyAnimation.INSTANCE;

    /** The entity this animator controls. */
    public final T entity;
    /** Animation layers keyed by layer ID. */
    public final Map<Integer, AnimationLayer> layers = new LinkedHashMap<>();
    /** Walk animation registry keyed by walk name. */
    public final Map<String, Object> walkRegistry = new LinkedHashMap<>();

    /** Name of the currently active walk animation. */
    public String currentWalkName = null;
    /** Current walk animation speed multiplier. */
    public float walkSpeedModifier = 1.0f;
    /** Current walk animation weight/gain. */
    public float walkGainModifier = 1.0f;

    /** Walk weight stored from a previous update. */
    public float lastWalkWeight;

    /** Sets the last walk weight. */
    public void setLastWalkWeight(float value) {
        lastWalkWeight = value;
    }

    /**
     * Registers one or more animations to their respective layers.
     * Each animation is indexed by name within its layer. If an animation
     * is a {@link BaseAnimation}, it is attached to this animator.
     *
     * @param anims animations to register (variable arity)
     * @return this animator for method chaining
     */
    @Contract("_ -> this")
    public @NotNull MobAnimator<T> register(@NotNull IAnimation @NotNull ... anims) {
        // A name reused on the same layer replaces the earlier entry. The same name on another
        // layer is kept, but lookups by name return the copy on the layer created first.
        for (IAnimation anim : anims) {
            int layerId = anim.getLayer();
            // A layer is created on first use. LinkedHashMap keeps layers in creation order, and
            // tick processes them in that order.
            AnimationLayer layer = layers.computeIfAbsent(layerId, AnimationLayer::new);
            layer.anims.put(anim.getName(), anim);
            if (anim instanceof BaseAnimation base) base.attachAnimator(this);
        }
        return this;
    }

    /**
     * Registers a walk animation definition for runtime selection.
     *
     * @param name walk identifier used in {@link #setWalk(String, float)}
     * @param data animation data containing the walk definition
     * @return this animator for method chaining
     */
    @Contract("_, _ -> this")
    public @NotNull MobAnimator<T> registerWalk(String name, @NotNull AnimData data) {
        // Only the definition is stored, not the AnimData itself. A repeated name overwrites the
        // earlier definition.
        walkRegistry.put(name, data.getDefinition());
        return this;
    }

    /**
     * Looks up a registered animation by name across all layers.
     *
     * @param name the animation name to search for
     * @return the found animation instance
     * @throws AnimationNotFoundException if no animation with the given name is found
     */
    public @NotNull IAnimation getByName(String name) {
        // This never returns null. An unknown name throws, so every method built on this lookup
        // throws for unknown names too.
        for (AnimationLayer layer : layers.values()) {
            IAnimation anim = layer.anims.get(name);
            if (anim != null) return anim;
        }
        throw new AnimationNotFoundException(name);
    }

    /**
     * Checks if an animation with the given name is registered.
     *
     * @param name the animation name to check
     * @return true if the animation exists on any layer, false otherwise
     */
    public boolean hasAnimation(@NotNull String name) {
        for (AnimationLayer layer : layers.values()) {
            if (layer.anims.containsKey(name)) return true;
        }
        return false;
    }

    /**
     * Retrieves the registered instance matching the given animation's name.
     *
     * @param animation the animation to look up
     * @return the registered animation instance
     */
    public @NotNull IAnimation get(@NotNull IAnimation animation) {
        // The lookup goes by name, so the returned registered instance can differ from the
        // argument.
        return getByName(animation.getName());
    }

    /**
     * Returns the current animation on the specified layer.
     *
     * @param layer the layer ID to query
     * @return the current animation, or EMPTY if the layer does not exist
     */
    public @NotNull IAnimation getCurrent(int layer) {
        AnimationLayer l = layers.get(layer);
        return l != null ? l.getCurrent() : EMPTY;
    }

    /**
     * Retrieves a registered walk definition by name.
     *
     * @param name the walk identifier
     * @return the walk definition, or null if not found
     */
    public @Nullable Object getWalkDefinition(String name) {
        return walkRegistry.get(name);
    }

    /**
     * Advances all active animations and handles auto-start for CYCLE loops.
     * Called once per game tick to update animation state and trigger transitions.
     *
     * @param tickCount current tick counter from {@link LivingEntity#f_19797_}
     */
    public void tick(int tickCount) {
        // Every m_6180_ below is paired with exactly one m_7238_. An early return or continue
        // placed between a pair leaves them unbalanced.
        ProfilerFiller profiler = entity.m_9236_().m_46473_();
        profiler.m_6180_("mobAnimator");
        for (AnimationLayer layer : layers.values()) {
            profiler.m_6180_("layer" + layer.id);

            // This first pass ticks only animations that were already playing. Anything started in
            // the second pass is therefore ticked exactly once per call.
            for (IAnimation anim : layer.anims.values()) {
                if (anim.isPlaying()) {
                    profiler.m_6180_(anim.getName());
                    anim.tick(tickCount);
                    profiler.m_7238_();
                }
            }

            for (IAnimation anim : layer.anims.values()) {
                if (anim.isPlaying()) continue;
                if (!(anim instanceof BaseAnimation base)) continue;
                // Only stopped CYCLE animations that can play are candidates to start
                // automatically.
                if (base.getLoop() != Loop.CYCLE || !anim.canPlay()) continue;

                // The auto-start is skipped when the layer's current animation has a lower
                // priority than the candidate. Unlike play, starting here stops nothing else on
                // the layer.
                IAnimation current = layer.getCurrent();
                if (current != EMPTY && current.getPriority() < base.getPriority())
                    continue;

                profiler.m_6180_(anim.getName());
                anim.start();
                anim.tick(tickCount);
                profiler.m_7238_();
            }
            profiler.m_7238_();
        }

        // The selector runs once per tick, after every layer has been processed. It must not be
        // null, because it is called unconditionally.
        profiler.m_6180_("walkAnim");
        walkSelector.accept(entity, this);
        profiler.m_7238_();
        profiler.m_7238_();
    }

    /**
     * Initiates playback of a registered animation.
     * Stops playing animations of lower or equal priority on the same layer and starts the requested animation.
     *
     * @param animation the animation to play (must be registered)
     * @return true if the animation started successfully, false if blocked or already playing
     */
    public boolean play(@NotNull IAnimation animation) {
        // An unknown name throws here, before any false return can happen.
        IAnimation anim = getByName(animation.getName());
        int layerId = anim.getLayer();
        AnimationLayer layer = layers.get(layerId);
        // A request for an animation that is already playing returns false and does not restart
        // it.
        if (layer == null || anim == EMPTY || !anim.canPlay() || anim.isPlaying()) {
            return false;
        }

        // Only playing animations of lower or equal priority (an equal or greater value, as in
        // getCurrent) are stopped. Higher-priority ones on the same layer keep playing alongside
        // the new one.
        for (IAnimation a : layer.anims.values()) {
            if (a.isPlaying() && a.getPriority() >= anim.getPriority()) a.stop();
        }

        anim.start();
        return true;
    }

    /**
     * Stops playback of a registered animation if currently playing.
     *
     * @param animation the animation to stop (must be registered)
     * @return true if the animation was stopped, false if not playing
     */
    public boolean stop(@NotNull IAnimation animation) {
        IAnimation anim = getByName(animation.getName());
        if (anim == EMPTY || !anim.isPlaying()) return false;
        anim.stop();
        return true;
    }

    /**
     * Sets the current walk animation with specified speed and a gain of 1.
     *
     * @param name  walk animation identifier
     * @param speed animation speed multiplier
     */
    @Contract(mutates = "this")
    public void setWalk(String name, float speed) {
        setWalk(name, speed, 1.0f);
    }

    /**
     * Sets the current walk animation with specified speed and weight.
     *
     * @param name  walk animation identifier
     * @param speed animation speed multiplier
     * @param gain  animation weight multiplier
     */
    @Contract(mutates = "this")
    public void setWalk(String name, float speed, float gain) {
        // The name is not checked against walkRegistry, so an unregistered name is stored as
        // given.
        currentWalkName = name;
        walkSpeedModifier = speed;
        walkGainModifier = gain;
    }

    /**
     * Gets the current animation tick for a named animation.
     *
     * @param name animation identifier
     * @return current tick, or {@code -1} if not a {@link BaseAnimation}
     */
    public int getAnimationTick(@NotNull String name) {
        // This returns -1 only for a registered animation that is not a BaseAnimation. An unknown
        // name throws.
        IAnimation anim = getByName(name);
        if (anim instanceof BaseAnimation base) return base.getTick();
        return -1;
    }

    /** Returns true if the named animation is currently playing. */
    public boolean isPlaying(@NotNull String name) {
        return getByName(name).isPlaying();
    }

    /** Returns true if the given animation is the current one on its layer. */
    public boolean isCurrent(@NotNull IAnimation anim) {
        IAnimation current = getCurrent(anim.getLayer());
        // This is an identity check, so an unregistered instance with the same name returns false.
        return current != EMPTY && current == anim;
    }

    /** Returns true if any of the given animations are currently playing. */
    public boolean isAnyPlaying(@NotNull IAnimation... anims) {
        // Every name must be registered. The stream stops at the first playing match, so names
        // after that match are not looked up.
        return Arrays.stream(anims)
                .anyMatch(anim -> getByName(anim.getName()).isPlaying());
    }

    /**
     * Stops all playing animations and resets their internal state.
     * Also calls {@link BaseAnimation#stop()} on each to trigger cleanup.
     */
    public void resetAll() {
        for (AnimationLayer layer : layers.values()) {
            for (IAnimation anim : layer.anims.values()) {
                // Entries that are not BaseAnimation are left untouched. Every BaseAnimation is
                // cleared and then stopped, whether it was playing or not.
                if (anim instanceof BaseAnimation base) {
                    base.setPlaying(false);
                    base.setTicksRemaining(0);
                    base.setTick(0);
                    AnimData data = base.getData();
                    data.reset();
                    data.m_216973_();
                    base.stop();
                }
            }
        }
    }

    public T getEntity() {
        return entity;
    }

    public Map<Integer, AnimationLayer> getLayers() {
        return layers;
    }

    public Map<String, Object> getWalkRegistry() {
        return walkRegistry;
    }

    public BiConsumer<T, MobAnimator<T>> getWalkSelector() {
        return walkSelector;
    }

    public MobAnimator(T entity) {
        this.entity = entity;
    }

    public String getCurrentWalkName() {
        return currentWalkName;
    }

    public float getWalkSpeedModifier() {
        return walkSpeedModifier;
    }

    public float getWalkGainModifier() {
        return walkGainModifier;
    }

    public float getLastWalkWeight() {
        return lastWalkWeight;
    }

    /**
     * Callback for runtime walk-animation selection.
     * Called each tick to determine which walk animation should play based on
     * entity state.
     */
    public BiConsumer<T, MobAnimator<T>> walkSelector = (e, a) -> {
    };

    public void setWalkSelector(BiConsumer<T, MobAnimator<T>> walkSelector) {
        this.walkSelector = walkSelector;
    }

    // ==================== EVENT HANDLERS ====================

    @Mod.EventBusSubscriber(modid = "skulllib")
    private static final class Events {

        /**
         * This constructor always throws, so the class is never instantiated and only its static
         * handlers are used.
         */
        private Events(MobAnimator animator) {
            this.animator = animator;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        final MobAnimator animator;

        @SubscribeEvent
        public static void onEntityJoinLevel(@NotNull EntityJoinLevelEvent event) {
            if (event.getEntity() instanceof IAnimateable<?> animable) {
                // Exceptions are printed and swallowed so the entity still joins. Animations
                // registered before the failure stay registered.
                try {
                    animable.initAnimations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @SubscribeEvent
        public static void onLivingTick(LivingEvent.@NotNull LivingTickEvent event) {
            if (event.getEntity() instanceof IAnimateable<?> animable) {
                animable.getAnimator().tick(event.getEntity().f_19797_);
            }
        }
    }
}
