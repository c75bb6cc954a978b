// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldCreationContext, written for SkullLIB from the mod's calls.
// What a new world is created with; here only the registries its world generation loads (biomes...), empty at first.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.RegistryAccess;

public class WorldCreationContext {
    private final RegistryAccess worldgenRegistries = new RegistryAccess.ImmutableRegistryAccess();

    /** The registries world generation is loaded with. */
    public RegistryAccess m_246505_() {
        return worldgenRegistries;
    }
}
