// Stand-in for Minecraft's net.minecraft.client.gui.components.events.GuiEventListener, written for SkullLIB from the mod's calls.
// Something on a screen that takes input events; the stand-in sends none.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
