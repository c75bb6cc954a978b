/*
 * Defines mod-specific reasons a player cannot sleep, each with a translatable message built from
 * its key, plus a name-based mapping to Player.BedSleepingProblem.
 */
package org.mivira.skulllib.server.misc;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.NotNull;

public enum ModdedBedSleepingProblem implements IExtensibleEnum {

    FEAR("block.skulllib.bed.fear");

    @Nullable
    private Component message;

    ModdedBedSleepingProblem(@NotNull final String key) {
        message = Component.m_237115_(key);
    }

    public static ModdedBedSleepingProblem create(@NotNull final String name, @NotNull String translationKey) {
        // Has the factory shape IExtensibleEnum expects; as written, the body always throws
        // IllegalStateException.
        throw new IllegalStateException("Enum not extended");
    }

    public static Player.@NotNull BedSleepingProblem toVanilla(@NotNull final ModdedBedSleepingProblem problem) {
        // Enum.valueOf throws IllegalArgumentException unless Player.BedSleepingProblem has a
        // constant with exactly this name.
        return Player.BedSleepingProblem.valueOf(problem.name());
    }


    public @Nullable Component getMessage() {
        return this.message;
    }

}
