/*
 * A cancelable Forge player event that carries the reason a player's animations are being cleared.
 */
package org.mivira.skulllib.server.anim.player.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.PlayerAnimClearReason;

@Cancelable
public final class PlayerAnimClearEvent extends PlayerEvent {
    /**
     * Set once in the constructor, and getReason returns this same value.
     */
    public final PlayerAnimClearReason reason;

    public PlayerAnimClearEvent(@NotNull final Player player, @NotNull final PlayerAnimClearReason reason) {
        super(player);
        this.reason = reason;
    }

    /**
     * Get the value of reason
     *
     * @return the value of reason
     */
    public PlayerAnimClearReason getReason() {
        return this.reason;
    }
}
