// Stand-in for Minecraft's net.minecraft.world.entity.animal.Cod, written for SkullLIB from the mod's calls.
// The cod fish; the mod names only its class (as prey).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Cod extends PathfinderMob {
    public Cod(EntityType<? extends Cod> type, Level level) {
        super(type, level);
    }
}
