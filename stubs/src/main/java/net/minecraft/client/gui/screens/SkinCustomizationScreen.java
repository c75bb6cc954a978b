// Stand-in for Minecraft's net.minecraft.client.gui.screens.SkinCustomizationScreen, written for SkullLIB from the mod's calls.
// The skin customisation options. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class SkinCustomizationScreen extends Screen {
    public SkinCustomizationScreen(Component title) {
        super(title);
    }
}
