// Stand-in for Minecraft's net.minecraft.client.player.Input, written for SkullLIB from the mod's calls.
// The movement keys held this tick and the impulses they give, as plain fields.
package net.minecraft.client.player;

public class Input {
    /** Sideways impulse. */
    public float f_108566_;
    /** Forward impulse. */
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    /** Jump held. */
    public boolean f_108572_;
}
