// Stand-in for Minecraft's net.minecraft.world.entity.animal.AbstractFish, written for SkullLIB from the mod's calls.
// A fish: a mob of the water.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractFish extends PathfinderMob {
    public AbstractFish(EntityType<? extends AbstractFish> type, Level level) {
        super(type, level);
    }
}
