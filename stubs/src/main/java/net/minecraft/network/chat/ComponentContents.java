// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents, written for SkullLIB from the mod's calls.
// What a component holds: literal text or a translation key.
package net.minecraft.network.chat;

public interface ComponentContents {
}
