// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.CreateWorldScreen, written for SkullLIB from the mod's calls.
// The world creation screen, which the mod only names as the parent of its config screen; it shows nothing here.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    public CreateWorldScreen(Component title) {
        super(title);
    }
}
