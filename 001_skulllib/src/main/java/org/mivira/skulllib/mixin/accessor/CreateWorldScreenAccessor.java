package org.mivira.skulllib.mixin.accessor;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin accessor for CreateWorldScreen that exposes its internal world creation UI state.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(CreateWorldScreen.class)
public interface CreateWorldScreenAccessor {

    /**
     * Retrieves the current UI state of the world creation screen.
     *
     * @return the current {@link WorldCreationUiState} representing the screen's state
     */
    @Accessor("uiState")
    @NotNull WorldCreationUiState getUiState();
}
