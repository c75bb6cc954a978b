// Stand-in for Minecraft's net.minecraft.client.gui.screens.controls.ControlsScreen, written for SkullLIB from the mod's calls.
// The controls menu. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends Screen {
    public ControlsScreen(Component title) {
        super(title);
    }
}
