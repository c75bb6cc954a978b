// Stand-in for Minecraft's net.minecraft.network.chat.Component, written for SkullLIB from the mod's calls.
// A piece of chat text: literal text, or a translation key (shown as the key itself here, since the stand-in
// loads no language files).
package net.minecraft.network.chat;

public interface Component {
    /** The plain text of this component. */
    String getString();

    /** What the component holds: its literal text or its translation key. */
    ComponentContents m_214077_();

    /** A component with no text. */
    static MutableComponent m_237119_() {
        return new MutableComponent("", false);
    }

    /** A component showing text as given. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    /** A component showing the translation of key. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }
}
