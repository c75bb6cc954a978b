// Stand-in for Minecraft's net.minecraft.world.entity.Mob, written for SkullLIB from the mod's calls.
// A living entity driven by AI; no goals or navigation run here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
