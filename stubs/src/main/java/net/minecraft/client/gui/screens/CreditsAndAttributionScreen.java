// Stand-in for Minecraft's net.minecraft.client.gui.screens.CreditsAndAttributionScreen, written for SkullLIB from the mod's calls.
// The credits and attribution menu. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class CreditsAndAttributionScreen extends Screen {
    public CreditsAndAttributionScreen(Component title) {
        super(title);
    }
}
