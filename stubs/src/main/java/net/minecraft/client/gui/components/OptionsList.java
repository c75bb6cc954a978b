// Stand-in for Minecraft's net.minecraft.client.gui.components.OptionsList, written for SkullLIB from the mod's calls.
// A list of option rows: one option across a row, or two side by side. It keeps the rows and a widget for each
// option in them; nothing is drawn.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class OptionsList implements GuiEventListener {
    private final List<List<OptionInstance<?>>> rows = new ArrayList<>();
    private final Map<OptionInstance<?>, AbstractWidget> widgets = new HashMap<>();

    /** Adds a row holding one option across its width; returns the row's index. */
    public int m_232528_(OptionInstance<?> option) {
        rows.add(List.of(option));
        widgets.put(option, new Cell(option));
        return rows.size() - 1;
    }

    /** Adds a row of two options side by side; the second may be null (an empty right half). */
    public void m_232530_(OptionInstance<?> left, @Nullable OptionInstance<?> right) {
        rows.add(Arrays.asList(left, right));
        widgets.put(left, new Cell(left));
        if (right != null) {
            widgets.put(right, new Cell(right));
        }
    }

    /** The widget made for an option, or null when the option is not in the list. */
    @Nullable
    public AbstractWidget m_232535_(OptionInstance<?> option) {
        return widgets.get(option);
    }

    /** The stand-in's widget for an option: it shows the option's text and draws nothing. */
    private static final class Cell extends AbstractWidget {
        private Cell(OptionInstance<?> option) {
            super(0, 0, 150, 20, Component.m_237113_(option.toString()));
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
        }
    }
}
