// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager, written for SkullLIB from the mod's calls.
// A villager: breeding two gives a baby villager.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /** A baby villager of the same type. */
    @Override
    public Villager m_142606_(ServerLevel level, AgeableMob partner) {
        @SuppressWarnings("unchecked")
        Villager baby = new Villager((EntityType<? extends Villager>) m_6095_(), level);
        baby.m_6863_(true);
        return baby;
    }
}
