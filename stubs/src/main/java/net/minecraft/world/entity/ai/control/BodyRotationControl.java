// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.BodyRotationControl, written for SkullLIB from the mod's calls.
// Keeps a mob's body turned with its facing: the body follows the yaw, and the head stays within its limit of it.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class BodyRotationControl implements Control {
    private final Mob mob;

    public BodyRotationControl(Mob mob) {
        this.mob = mob;
    }

    public void m_8121_() {
        mob.f_20883_ = m_24991_(mob.f_20883_, mob.m_146908_(), 15.0F);
        mob.f_20885_ = Mth.m_14094_(mob.f_20885_, mob.f_20883_, mob.m_8085_());
    }
}
