package org.mivira.skulllib.server.entity;

import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.NotNull;

/*
 ******************************************************************************
 * A contract for a mob to be part of a pack
 *
 */
@FunctionalInterface
public interface IPackAnimal {

    // Returns the pack controller for this mob
    @NotNull
    PackController<? extends Mob> getPackController();

    // The ability for this mob to be a leader
    // The higher the number the higher the chance to be chosen leader
    default float getLeadershipScore() {
        // The default of 1 gives every member equal weight unless overridden.
        return 1;
    }
}
