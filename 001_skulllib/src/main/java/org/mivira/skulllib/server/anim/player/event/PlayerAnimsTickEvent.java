/*
 * A Forge player event that hands listeners the player's animator; unlike the other animation
 * events here, it cannot be cancelled.
 */
package org.mivira.skulllib.server.anim.player.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.PlayerAnimator;

public final class PlayerAnimsTickEvent extends PlayerEvent {
    /**
     * This is the live animator, so listeners can read or change its active animations.
     */
    public final PlayerAnimator animator;

    public PlayerAnimsTickEvent(@NotNull final Player player, @NotNull final PlayerAnimator animator) {
        super(player);
        this.animator = animator;
    }

    /**
     * Get the value of animator
     *
     * @return the value of animator
     */
    public PlayerAnimator getAnimator() {
        return this.animator;
    }
}
