// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay, written for SkullLIB from the mod's calls.
// A HUD overlay under its id; overlay events say which one is being drawn.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
