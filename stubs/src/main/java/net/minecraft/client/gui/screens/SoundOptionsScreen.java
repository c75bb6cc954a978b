// Stand-in for Minecraft's net.minecraft.client.gui.screens.SoundOptionsScreen, written for SkullLIB from the mod's calls.
// The music and sound options. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class SoundOptionsScreen extends Screen {
    public SoundOptionsScreen(Component title) {
        super(title);
    }
}
