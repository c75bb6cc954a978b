// Stand-in for Minecraft's net.minecraft.client.gui.layouts.LayoutSettings, written for SkullLIB from the mod's calls.
// How a child is placed in a layout cell; the stand-in places nothing, so the settings only chain.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    /** Centres the child horizontally in its cell. */
    public LayoutSettings m_264356_() {
        return this;
    }
}
