// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget, written for SkullLIB from the mod's calls.
// A GUI widget: a rectangle with a message, active and visible flags and a hovered flag. render updates the
// hovered flag from the mouse and calls renderWidget; a left click inside an active, visible widget calls
// onClick.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93618_;
    protected int f_93619_;
    /** Whether the mouse was over the widget at the last render. */
    protected boolean f_93622_;
    /** Whether the widget reacts to clicks. */
    public boolean f_93623_ = true;
    /** Whether the widget is drawn and reacts at all. */
    public boolean f_93624_ = true;
    private int x;
    private int y;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** Draws the widget if visible, after noting whether the mouse is over it. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) {
            return;
        }
        f_93622_ = isOver(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the widget's own contents. */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** Writes the widget's narration. */
    protected abstract void m_168797_(NarrationElementOutput output);

    /** Called when the widget is clicked. */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** Called when a mouse button is released over the widget's screen. */
    public void m_7691_(double mouseX, double mouseY) {
    }

    /** A left click inside an active, visible widget calls onClick and is consumed. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && button == 0 && isOver(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    private boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }

    /** The widget's label. */
    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    /** The opacity the widget is drawn with (0 to 1). */
    protected float f_93625_ = 1.0f;

    /** Whether the point is inside the widget. */
    public boolean m_5953_(double mouseX, double mouseY) {
        return isOver(mouseX, mouseY);
    }

    /** A mouse wheel scroll over the widget's screen; not taken by default. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** A mouse drag on the widget's screen; not taken by default. */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** Called while the widget is dragged. */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    public void m_93674_(int width) {
        this.f_93618_ = width;
    }

    public void setHeight(int height) {
        this.f_93619_ = height;
    }
}
