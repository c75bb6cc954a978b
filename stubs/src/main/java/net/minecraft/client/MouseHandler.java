// Stand-in for Minecraft's net.minecraft.client.MouseHandler, written for SkullLIB from the mod's calls.
// The mouse: its position in window pixels. No window sends it events here, so it stays at the top-left corner.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft f_91503_;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.f_91503_ = minecraft;
    }

    /** The x of the pointer in window pixels. */
    public double m_91589_() {
        return xpos;
    }

    /** The y of the pointer in window pixels. */
    public double m_91594_() {
        return ypos;
    }
}
