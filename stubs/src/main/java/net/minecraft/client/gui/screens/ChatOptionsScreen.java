// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatOptionsScreen, written for SkullLIB from the mod's calls.
// The chat settings. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatOptionsScreen extends Screen {
    public ChatOptionsScreen(Component title) {
        super(title);
    }
}
