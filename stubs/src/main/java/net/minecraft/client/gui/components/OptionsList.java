// Stand-in for Minecraft's net.minecraft.client.gui.components.OptionsList, written for SkullLIB from the mod's calls.
// A list of option rows: one option across a row, or two side by side. It keeps the rows; nothing is drawn.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.events.GuiEventListener;

import org.jetbrains.annotations.Nullable;

public class OptionsList implements GuiEventListener {
    private final List<List<OptionInstance<?>>> rows = new ArrayList<>();

    /** Adds a row holding one option across its width; returns the row's index. */
    public int m_232528_(OptionInstance<?> option) {
        rows.add(List.of(option));
        return rows.size() - 1;
    }

    /** Adds a row of two options side by side; the second may be null (an empty right half). */
    public void m_232530_(OptionInstance<?> left, @Nullable OptionInstance<?> right) {
        rows.add(Arrays.asList(left, right));
    }

    /** The widget made for an option, or null when the list made none (it makes no widgets here). */
    @Nullable
    public AbstractWidget m_232535_(OptionInstance<?> option) {
        return null;
    }
}
