// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.JumpGoal, written for SkullLIB from the mod's calls.
// A goal that takes the mob's movement and jumping while it runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class JumpGoal extends Goal {
    public JumpGoal() {
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }
}
