// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratedElementType, written for SkullLIB from the mod's calls.
// The part of a GUI element a narration entry describes.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}
