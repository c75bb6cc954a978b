// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.JumpControl, written for SkullLIB from the mod's calls.
// Asks a mob to jump; tick hands the request to the mob.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {
    private final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24901_() {
        jump = true;
    }

    public void m_8124_() {
        mob.m_6862_(jump);
        jump = false;
    }
}
