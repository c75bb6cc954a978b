package org.mivira.skulllib.client.gui.screen.config;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;

import org.mivira.skulllib.mixin.accessor.CreateWorldScreenAccessor;

/**
 * The world creation screen as the mod's accessor mixin makes it: its creation settings exposed.
 */
public final class WorldScreen extends CreateWorldScreen implements CreateWorldScreenAccessor {
	private final WorldCreationUiState uiState = new WorldCreationUiState();

	public WorldScreen() {
		super(Component.m_237113_("Create New World"));
	}

	@Override
	public WorldCreationUiState getUiState() {
		return uiState;
	}
}
