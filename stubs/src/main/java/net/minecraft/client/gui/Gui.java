// Stand-in for Minecraft's net.minecraft.client.gui.Gui, written for SkullLIB from the mod's calls.
// The in-game HUD; it draws nothing, and no GUI ticks run here, so its tick count stays 0.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    protected final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The number of GUI ticks so far (always 0: the HUD is not ticked). */
    public int m_93079_() {
        return 0;
    }
}
