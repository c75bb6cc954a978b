// Stand-in for Minecraft's net.minecraft.client.gui.screens.OptionsScreen, written for SkullLIB from the mod's calls.
// The options menu. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    public OptionsScreen(Component title) {
        super(title);
    }
}
