// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay, written for SkullLIB from the mod's calls.
// The game's own HUD overlays, each with its minecraft: id and its named overlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    PLAYER_HEALTH("player_health"),
    HOTBAR("hotbar");

    private final ResourceLocation id;
    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String path) {
        this.id = new ResourceLocation("minecraft", path);
        this.type = new NamedGuiOverlay(id);
    }

    public ResourceLocation id() {
        return id;
    }

    /** The overlay as overlay events name it. */
    public NamedGuiOverlay type() {
        return type;
    }
}
