package org.mivira.skulllib.server.entity.ai.dance;

import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IPlayCondition;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.SimpleAnimation;

/**
 * Interface for mobs that can perform dance animations.
 * Provides functionality for creating and controlling dance behavior,
 * including animation setup and interruption rules.
 *
 * @param <T> The type of mob implementing this interface, must extend {@link Mob}
 * @see DanceController
 * @see BaseAnimation
 */
@FunctionalInterface
public interface IDanceable<T extends Mob> {

    /**
     * @return Controller managing the mob's dance behavior
     */
    @NotNull
    DanceController<T> getDanceControl();

    /**
     * Creates a dance animation with specified parameters.
     * Animation will only play while the mob is marked as dancing.
     *
     * @param data     Animation data containing keyframe information
     * @param loop     How the animation should loop
     * @param duration Animation duration
     * @param priority Animation priority
     * @return Animation configured for dance playback
     */
    @NotNull
    default BaseAnimation createDanceAnim(@NotNull AnimData data,
                                          @NotNull Loop loop,
                                          float duration, int priority) {
        // Only getDanceControl is abstract, which is why the type qualifies as a functional
        // interface.
        return new SimpleAnimation("dance", data, loop, 0, priority, duration)
                .setCanInterrupt(true)
                .setPlayCondition(new IPlayCondition() {
                    @Override
                    public boolean canPlay(@NotNull BaseAnimation anim) {
                        return IDanceable.this.getDanceControl().isDance();
                    }
                });
    }

    /**
     * Determines if the mob is currently able to dance.
     * Override this method to add conditions preventing dancing
     * (e.g., if the mob is in water, has specific effects, etc.)
     *
     * @return true if the mob can dance in its current state
     */
    default boolean canDance() {
        // Consulted only when a jukebox starts and the mob is not yet dancing. Returning false
        // later does not end a dance already in progress.
        return true;
    }

    /**
     * Called every tick while the mob is dancing.
     * Does nothing by default.
     */
    default void tickDance() {}
}
