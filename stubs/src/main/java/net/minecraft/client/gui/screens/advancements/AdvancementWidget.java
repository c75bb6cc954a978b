// Stand-in for Minecraft's net.minecraft.client.gui.screens.advancements.AdvancementWidget, written for SkullLIB from the mod's calls.
// One advancement's frame and icon in an advancement tab; it holds the display and draws nothing here.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.DisplayInfo;

public class AdvancementWidget {
    private DisplayInfo f_97243_;

    public AdvancementWidget(DisplayInfo display) {
        this.f_97243_ = display;
    }
}
