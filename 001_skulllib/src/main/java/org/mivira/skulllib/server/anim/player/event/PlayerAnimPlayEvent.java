/*
 * A cancelable Forge player event that describes an animation about to be played on a player, with
 * its type and the data it was built from.
 */
package org.mivira.skulllib.server.anim.player.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.IPlayerAnim;
import org.mivira.skulllib.server.anim.player.PlayerAnimType;

@Cancelable
public final class PlayerAnimPlayEvent extends PlayerEvent {
    /**
     * It is a wildcard type, so listeners that need the concrete data class must check or cast
     * animData themselves.
     */
    public final PlayerAnimType<?> animType;
    public final IPlayerAnim animData;

    public PlayerAnimPlayEvent(@NotNull final Player player, @NotNull final PlayerAnimType<?> animType, @NotNull final IPlayerAnim animData) {
        super(player);
        this.animType = animType;
        this.animData = animData;
    }

    /**
     * Get the value of animType
     *
     * @return the value of animType
     */
    public PlayerAnimType<?> getAnimType() {
        return this.animType;
    }

    /**
     * Get the value of animData
     *
     * @return the value of animData
     */
    public IPlayerAnim getAnimData() {
        return this.animData;
    }
}
