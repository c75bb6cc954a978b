// Stand-in for Minecraft's net.minecraft.client.gui.screens.advancements.AdvancementTab, written for SkullLIB from the mod's calls.
// One tab of the advancements screen, built on a root advancement; it draws nothing here.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.Advancement;

public class AdvancementTab {
    private final Advancement root;

    public AdvancementTab(Advancement root) {
        this.root = root;
    }

    /** The root advancement of the tab. */
    public Advancement m_97182_() {
        return root;
    }
}
