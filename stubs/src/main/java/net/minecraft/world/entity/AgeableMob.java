// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob, written for SkullLIB from the mod's calls.
// A mob that grows from baby to adult: a negative age is a baby, counting up to 0; a positive age is the
// cooldown after breeding, counting down to 0.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** The baby this mob makes with partner; null if none. */
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

    public int m_146764_() {
        return age;
    }

    public void m_146762_(int age) {
        boolean wasBaby = this.age < 0;
        this.age = age;
        if (wasBaby != age < 0) {
            m_6210_();
        }
    }

    @Override
    public boolean m_6162_() {
        return m_146764_() < 0;
    }

    public void m_6863_(boolean baby) {
        m_146762_(baby ? -24000 : 0);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_() && !m_9236_().f_46443_) {
            int current = m_146764_();
            if (current < 0) {
                m_146762_(current + 1);
            } else if (current > 0) {
                m_146762_(current - 1);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", m_146764_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_146762_(tag.m_128451_("Age"));
    }
}
