// Stand-in for Minecraft's net.minecraft.client.gui.components.tabs.GridLayoutTab, written for SkullLIB from the mod's calls.
// A tab of a tabbed screen whose contents are laid out in a grid.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.network.chat.Component;

public class GridLayoutTab {
    protected final GridLayout f_267367_ = new GridLayout();
    private final Component title;

    public GridLayoutTab(Component title) {
        this.title = title;
    }
}
