/*
 * Subtype of BabyEntitySpawnEvent with the same parent, partner and nullable child, so listeners
 * can subscribe to this type alone.
 */
package org.mivira.skulllib.server.event;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VillagerSpawnBabyEvent extends BabyEntitySpawnEvent {
    public VillagerSpawnBabyEvent(@NotNull Mob parent, @NotNull Mob partner, @Nullable AgeableMob child) {
        super(parent, partner, child);
    }
}
