/*
 * Builds a new DamageSource for any damage type key by looking it up in the level's registry
 * access, the same lookup DamageTypeRef does for its stored key.
 */
package org.mivira.skulllib.server.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class DamageUtils {
    public static @NotNull DamageSource source(@NotNull Level level, @NotNull ResourceKey<DamageType> key) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key));
    }

    private DamageUtils() {
        // Throwing here also stops creation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
