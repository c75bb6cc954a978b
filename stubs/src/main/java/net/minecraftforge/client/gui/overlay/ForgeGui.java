// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui, written for SkullLIB from the mod's calls.
// Forge's HUD, which draws the registered overlays in order; it draws nothing here.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }
}
