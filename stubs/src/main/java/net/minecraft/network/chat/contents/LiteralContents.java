// Stand-in for Minecraft's net.minecraft.network.chat.contents.LiteralContents, written for SkullLIB from the mod's calls.
// The contents of a component made from text shown as given.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
