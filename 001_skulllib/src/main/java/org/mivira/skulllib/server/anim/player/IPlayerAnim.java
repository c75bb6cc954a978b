/*
 * Identity, type and timing of an animation, with tick helpers derived from getTick and
 * getDuration.
 */
package org.mivira.skulllib.server.anim.player;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public interface IPlayerAnim {

    @NotNull
    PlayerAnimType<?> getType();

    @NotNull
    ResourceLocation getId();

    int getTick();

    int getDuration();

    void play(final @NotNull PlayerAnimContext ctx);

    default boolean isAtTick(int targetTick) {
        return this.getTick() == targetTick;
    }

    /**
     * Both bounds are inclusive, so ticks 5 through 10 pass for (5, 10).
     */
    default boolean isBetweenTicks(int minTick, int maxTick) {
        return this.getTick() >= minTick && this.getTick() <= maxTick;
    }

    default int getRemainingTicks() {
        return Math.max(0, this.getDuration() - this.getTick());
    }

    /**
     * A zero or negative duration never finishes. With duration 20, tick 20 or 25 counts as
     * finished and getRemainingTicks clamps to 0.
     */
    default boolean isFinished() {
        return this.getDuration() > 0 && this.getTick() >= this.getDuration();
    }
}
