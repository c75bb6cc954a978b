package org.mivira.skulllib.server.anim.player.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.PlayerAnimLayer;

/**
 * Cancelable: listeners may call setCanceled(true) to keep the animation running.
 */
@Cancelable
public final class PlayerAnimStopEvent extends PlayerEvent {
    public final PlayerAnimLayer layer;
    public final boolean all;

    /**
     * Unlike player, layer carries no non-null annotation.
     */
    public PlayerAnimStopEvent(@NotNull final Player player, PlayerAnimLayer layer, boolean all) {
        super(player);
        this.layer = layer;
        this.all = all;
    }

    /**
     * Get the value of layer
     *
     * @return the value of layer
     */
    public PlayerAnimLayer getLayer() {
        return this.layer;
    }

    /**
     * Get the value of all
     *
     * @return the value of all
     */
    public boolean isAll() {
        return this.all;
    }
}
