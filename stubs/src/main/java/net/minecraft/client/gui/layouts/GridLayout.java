// Stand-in for Minecraft's net.minecraft.client.gui.layouts.GridLayout, written for SkullLIB from the mod's calls.
// A grid of widgets in rows and columns; the stand-in takes the widgets and arranges nothing.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout {
    /** Puts a widget in the cell at row and column; returns it. */
    public <T extends AbstractWidget> T m_264075_(T child, int row, int column, LayoutSettings settings) {
        return child;
    }

    /** Fresh placement settings for a cell. */
    public LayoutSettings m_264626_() {
        return new LayoutSettings();
    }
}
