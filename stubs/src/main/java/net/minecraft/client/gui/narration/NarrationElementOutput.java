// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarrationElementOutput, written for SkullLIB from the mod's calls.
// Where a GUI element writes what the narrator should say about it.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /** Adds a narration entry of a kind. */
    void m_169146_(NarratedElementType type, Component contents);
}
