package org.mivira.skulllib.client.gui.hud;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * Styles are tried highest priority first, and the first whose isApplicable returns true supplies
 * the texture for that frame.
 */
public interface IHeartStyle {
    /**
     * Returns the heart sprite sheet for the given flashing and hardcore states.
     */
    @NotNull ResourceLocation getHeartTexture(boolean isFlashing, boolean isHardcore);

    /**
     * @param player the client player.
     */
    boolean isApplicable(@NotNull Player player);
}
