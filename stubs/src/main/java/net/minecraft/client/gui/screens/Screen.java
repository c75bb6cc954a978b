// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, written for SkullLIB from the mod's calls.
// A GUI screen: a title, a size in GUI units and the widgets it shows. Init (on opening and on resize) sets the
// size, drops the widgets and calls init(); render draws the widgets; a mouse click goes to the first widget
// that takes it. Backgrounds draw nothing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    /** Width in GUI units. */
    public int f_96543_;
    /** Height in GUI units. */
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Sets the size, drops the widgets and builds them again through init(). */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** Builds the screen's widgets. */
    protected void m_7856_() {
    }

    /** Adds a widget that is drawn and clicked with the screen; returns it. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Called when the window is resized: initialises the screen again at the new size. */
    public void m_6574_(Minecraft minecraft, int width, int height) {
        m_6575_(minecraft, width, height);
    }

    /** Draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Draws the background behind the screen. */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** Draws the plain (dirt) background. */
    public void m_280039_(GuiGraphics graphics) {
    }

    /** A mouse press: given to the widgets in order until one takes it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** A mouse release (the screen itself does nothing with it). */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** A mouse drag (the screen itself does nothing with it). */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** A mouse wheel scroll (the screen itself does nothing with it). */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }
}
