// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents, written for SkullLIB from the mod's calls.
// The contents of a component made from a translation key.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;

    public TranslatableContents(String key) {
        this.key = key;
    }

    /** The translation key. */
    public String m_237508_() {
        return key;
    }
}
