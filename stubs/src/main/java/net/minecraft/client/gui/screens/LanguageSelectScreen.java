// Stand-in for Minecraft's net.minecraft.client.gui.screens.LanguageSelectScreen, written for SkullLIB from the mod's calls.
// The language list. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LanguageSelectScreen extends Screen {
    public LanguageSelectScreen(Component title) {
        super(title);
    }
}
