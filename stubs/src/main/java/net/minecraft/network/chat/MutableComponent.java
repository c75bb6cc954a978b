// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent, written for SkullLIB from the mod's calls.
// A component the game builds and styles; here it holds literal text or a translation key.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;

    MutableComponent(String text, boolean translatable) {
        this.text = Objects.requireNonNull(text);
        this.translatable = translatable;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public ComponentContents m_214077_() {
        return translatable ? new TranslatableContents(text) : new LiteralContents(text);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent c && translatable == c.translatable && text.equals(c.text));
    }

    @Override
    public int hashCode() {
        return 31 * text.hashCode() + (translatable ? 1 : 0);
    }

    @Override
    public String toString() {
        return (translatable ? "translation{key='" : "literal{") + text + (translatable ? "'}" : "}");
    }
}
