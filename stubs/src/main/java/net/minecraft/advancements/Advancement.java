// Stand-in for Minecraft's net.minecraft.advancements.Advancement, written for SkullLIB from the mod's calls.
// An advancement as the client shows it: its display (title, icon and frame), or none for a hidden one.
package net.minecraft.advancements;

public class Advancement {
    private final DisplayInfo display;

    public Advancement(DisplayInfo display) {
        this.display = display;
    }

    /** How the advancement is shown, or null when it is not shown. */
    public DisplayInfo m_138320_() {
        return display;
    }
}
