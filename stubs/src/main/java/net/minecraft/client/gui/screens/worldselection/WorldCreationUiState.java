// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldCreationUiState, written for SkullLIB from the mod's calls.
// The settings a world is being created with on the world creation screen, with the registries it is made from.
package net.minecraft.client.gui.screens.worldselection;

public class WorldCreationUiState {
    private final WorldCreationContext settings = new WorldCreationContext();

    /** What the world will be created with. */
    public WorldCreationContext m_267573_() {
        return settings;
    }
}
