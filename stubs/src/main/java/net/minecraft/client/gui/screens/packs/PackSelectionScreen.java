// Stand-in for Minecraft's net.minecraft.client.gui.screens.packs.PackSelectionScreen, written for SkullLIB from the mod's calls.
// The resource pack selection. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens.packs;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PackSelectionScreen extends Screen {
    public PackSelectionScreen(Component title) {
        super(title);
    }
}
