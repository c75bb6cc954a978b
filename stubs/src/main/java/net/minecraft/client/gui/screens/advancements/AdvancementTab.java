// Stand-in for Minecraft's net.minecraft.client.gui.screens.advancements.AdvancementTab, written for SkullLIB from the mod's calls.
// One tab of the advancements screen, drawn from its root advancement.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.Advancement;

public class AdvancementTab {
    private final Advancement root;

    public AdvancementTab(Advancement root) {
        this.root = root;
    }

    /** The tab's root advancement. */
    public Advancement m_97182_() {
        return root;
    }
}
