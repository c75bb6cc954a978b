/*
 * Fires named events at fixed points of an entity's walk cycle, based on the value read from
 * f_267362_ each tick. A Builder collects patterns, and build freezes them into an immutable
 * tracker. Each pattern has a condition, a cycle length and a speed factor, and holds events
 * placed at a tick inside the cycle. On each tick, the first pattern whose condition matches turns
 * the swing value into a cycle number and an offset within that cycle. Each event then fires at
 * most once per cycle, and a WalkState records the last cycle fired for each event id.
 */
package org.mivira.skulllib.server.anim;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.EntityStepPacket;

/**
 * Tracks and triggers events based on animation cycles during walking.
 * Uses the Builder pattern to configure tracking rules specific to entity types.
 *
 * @param <T> The type of entity being tracked
 */
public final class WalkTracker<T extends LivingEntity> {

    private final List<Pattern<T>> patterns;
    private final float globalThreshold;

    /**
     * Updates walk tracking state for an entity.
     * Call this every tick from your animation logic.
     *
     * @param entity      The entity being tracked
     * @param state       Persistent walk state tracker
     * @param partialTick Current partial tick value for interpolation
     */
    public void tick(@NotNull T entity, @NotNull WalkState state, float partialTick) {
        // Check if entity is moving fast enough to track
        float speedAmount = entity.f_267362_.m_267711_(partialTick);
        // Below globalThreshold nothing fires and the WalkState is left untouched.
        if (speedAmount < globalThreshold) return;

        float limbSwing = entity.f_267362_.m_267590_(partialTick);
        // Patterns are tested in the order they were added, and only the first match is processed
        // because of the break. If no condition matches, nothing fires on this tick.
        for (Pattern<T> pattern : patterns) {
            if (pattern.condition.test(entity)) {
                processPattern(entity, state, limbSwing, pattern);
                break;
            }
        }
    }

    private void processPattern(T entity, @NotNull WalkState state, float limbSwing, @NotNull Pattern<T> pattern) {
        // Worked example: limbSwing 30, speedMod 1 and animLength 1 give ticksPerCycle 20, so
        // totalAnimTicks is 30, currentCycle is 1 and timeInCycle is 10. An event at triggerTick 8
        // fires in cycle 1, while one at 15 waits for a later tick.
        float totalAnimTicks = limbSwing * pattern.speedMod;
        int currentCycle = (int) (totalAnimTicks / pattern.ticksPerCycle);
        float timeInCycle = totalAnimTicks % pattern.ticksPerCycle;

        for (EventConfig<T> event : pattern.events) {
            if (timeInCycle >= event.triggerTick) {
                int lastCycle = state.getLastCycle(event.id);
                // getLastCycle returns -1 for an id it has never seen, so cycle 0 can fire. After
                // that an event stays silent until currentCycle passes the stored value, even if
                // the swing value drops back.
                if (lastCycle < currentCycle) {
                    StepContext ctx = new StepContext(entity, event.id, currentCycle, timeInCycle, event.global);
                    // The handler callback and the packet apply only to ISyncedStepHandler
                    // entities. The packet is sent only for global events and only when the
                    // level's f_46443_ flag is set.
                    if (entity instanceof ISyncedStepHandler handler) {
                        handler.onClientStep(ctx);
                        if (event.global && entity.m_9236_().f_46443_) {
                            SkullLIB.NETWORK.sendToServer(
                                    new EntityStepPacket(entity.m_19879_(), ctx.eventId(), ctx.cycle(), ctx.timeInCycle(), ctx.global())
                            );
                        }
                    }
                    // The listener runs for every entity, whether or not it implements
                    // ISyncedStepHandler.
                    event.listener.onEvent(entity, event.id);
                    // The cycle is recorded only after the listener returns.
                    state.setLastCycle(event.id, currentCycle);
                }
            }
        }
    }

    private WalkTracker(List<Pattern<T>> patterns, float globalThreshold) {
        this.patterns = patterns;
        this.globalThreshold = globalThreshold;
    }

    @Contract(" -> new")
    public static <T extends LivingEntity> @NotNull Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T extends LivingEntity> {
        private final List<Pattern<T>> patterns = new ArrayList<>();
        /**
         * Builder has no setter for this value, so every built tracker uses 0.05.
         */
        private float globalThreshold = 0.05f;

        public @NotNull Builder<T> add(@NotNull Predicate<T> condition,
                                       @NotNull Consumer<PatternBuilder<T>> config) {
            PatternBuilder<T> pb = new PatternBuilder<>();
            config.accept(pb);
            // animLength is multiplied by 20 to give the cycle length in ticks. List.copyOf
            // snapshots the events, so later edits to pb do not reach the pattern.
            patterns.add(new Pattern<>(
                    condition,
                    List.copyOf(pb.events),
                    pb.animLength * 20f,
                    pb.speedMod
            ));
            return this;
        }

        public @NotNull WalkTracker<T> build() {
            return new WalkTracker<>(List.copyOf(patterns), globalThreshold);
        }

        private Builder() {
        }
    }

    public static class PatternBuilder<T extends LivingEntity> {
        private float animLength = 1f;
        private float speedMod = 1f;
        private final List<EventConfig<T>> events = new ArrayList<>();

        public @NotNull PatternBuilder<T> add(String id, float tick, @NotNull Listener<T> listener) {
            events.add(new EventConfig<>(id, tick, false, listener));
            return this;
        }

        public @NotNull PatternBuilder<T> addGlobal(String id, float tick, @NotNull Listener<T> listener) {
            events.add(new EventConfig<>(id, tick, true, listener));
            return this;
        }

        /**
         * Adds a global event with an empty listener, so firing it only does the
         * ISyncedStepHandler callback and the packet.
         */
        public @NotNull PatternBuilder<T> addGlobal(String id, float tick) {
            return addGlobal(id, tick, (m, eventId) -> {
            });
        }

        public PatternBuilder<T> animLength(float animLength) {
            this.animLength = animLength;
            return this;
        }

        public PatternBuilder<T> speedMod(float speedMod) {
            this.speedMod = speedMod;
            return this;
        }

        private PatternBuilder() {
        }
    }

    @FunctionalInterface
    public interface Listener<T extends LivingEntity> {
        void onEvent(T mob, String eventId);
    }

    private record Pattern<T extends LivingEntity>(
            @NotNull Predicate<T> condition,
            @NotNull List<EventConfig<T>> events,
            float ticksPerCycle,
            float speedMod
    ) {
    }

    private record EventConfig<T extends LivingEntity>(
            String id,
            float triggerTick,
            boolean global,
            @NotNull Listener<T> listener
    ) {
    }
}
