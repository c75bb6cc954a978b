// Stand-in for blaze3d's com.mojang.blaze3d.platform.Window, written for SkullLIB from the mod's calls.
// The game window's sizes: its framebuffer in pixels and the GUI-scaled size (a fixed GUI scale of 2).
// No native window is opened, so its handle is 0.
package com.mojang.blaze3d.platform;

public final class Window {
    private static final int GUI_SCALE = 2;

    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The native GLFW window handle (0: there is no native window). */
    public long m_85439_() {
        return 0L;
    }

    /** The framebuffer width in pixels. */
    public int m_85441_() {
        return width;
    }

    /** The framebuffer height in pixels. */
    public int m_85442_() {
        return height;
    }

    /** The window width in screen coordinates (the same as the framebuffer's here: no high-density display). */
    public int m_85443_() {
        return width;
    }

    /** The window height in screen coordinates. */
    public int m_85444_() {
        return height;
    }

    /** The width in GUI units (pixels divided by the GUI scale, rounded up). */
    public int m_85445_() {
        return (width + GUI_SCALE - 1) / GUI_SCALE;
    }

    /** The height in GUI units (pixels divided by the GUI scale, rounded up). */
    public int m_85446_() {
        return (height + GUI_SCALE - 1) / GUI_SCALE;
    }

    /** Sets the window title (there is no native window to show it). */
    public void m_85422_(String title) {
    }
}
