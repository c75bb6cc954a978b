// Stand-in for Minecraft's net.minecraft.client.gui.Font, written for SkullLIB from the mod's calls.
// The GUI font's metrics: lines 9 pixels high and every glyph 6 pixels wide, with section-sign formatting
// codes taking no room. No glyphs are loaded or drawn.
package net.minecraft.client.gui;

public class Font {
    /** Advance of one glyph in GUI pixels. */
    private static final int GLYPH_WIDTH = 6;

    /** The height of one line of text. */
    public final int f_92710_ = 9;

    /** The width of a string in GUI pixels; formatting codes (a section sign and the next char) are skipped. */
    public int m_92895_(String text) {
        if (text == null) {
            return 0;
        }
        int glyphs = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                glyphs++;
            }
        }
        return glyphs * GLYPH_WIDTH;
    }

    /** The width of a text in GUI pixels. */
    public int m_92852_(net.minecraft.network.chat.Component text) {
        return m_92895_(text.getString());
    }

    /** The longest start of the string that fits in maxWidth GUI pixels. */
    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth) {
            end++;
        }
        return text.substring(0, end);
    }
}
