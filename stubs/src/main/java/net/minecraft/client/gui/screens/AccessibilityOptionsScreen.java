// Stand-in for Minecraft's net.minecraft.client.gui.screens.AccessibilityOptionsScreen, written for SkullLIB from the mod's calls.
// The accessibility settings. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class AccessibilityOptionsScreen extends Screen {
    public AccessibilityOptionsScreen(Component title) {
        super(title);
    }
}
