// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob, written for SkullLIB from the mod's calls.
// A mob that grows from baby to adult.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }
}
