// Stand-in for Minecraft's net.minecraft.client.gui.screens.VideoSettingsScreen, written for SkullLIB from the mod's calls.
// The video settings. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends Screen {
    public VideoSettingsScreen(Component title) {
        super(title);
    }
}
