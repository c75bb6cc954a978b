package org.mivira.skulllib.server.anim.player.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.PlayerAnimator;

/**
 * Cancelable: listeners may call setCanceled(true) to veto the read at the posting site.
 */
@Cancelable
public final class PlayerAnimDataReadEvent extends PlayerEvent {
    public final PlayerAnimator animator;
    public final CompoundTag dataTag;

    public PlayerAnimDataReadEvent(@NotNull final Player player, @NotNull final PlayerAnimator animator, @NotNull final CompoundTag dataTag) {
        super(player);
        this.animator = animator;
        // The same tag instance is stored, so listeners read the data that was passed in.
        this.dataTag = dataTag;
    }

    /**
     * Get the value of animator
     *
     * @return the value of animator
     */
    public PlayerAnimator getAnimator() {
        return this.animator;
    }

    /**
     * Get the value of dataTag
     *
     * @return the value of dataTag
     */
    public CompoundTag getDataTag() {
        return this.dataTag;
    }
}
