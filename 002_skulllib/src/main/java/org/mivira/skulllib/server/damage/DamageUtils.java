package org.mivira.skulllib.server.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Utility methods for damage sources
 */
public final class DamageUtils {
    /**
     * Builds a damage source
     *
     * @param level level/world the damage is caused in
     * @param key   damage type key
     *
     * @return the built damage source
     */
    public static @NotNull DamageSource source(final @NotNull Level level, final @NotNull ResourceKey<DamageType> key) {
        // This does the same lookup as DamageTypeRef.source for any key, without creating or
        // registering a DamageTypeRef.
        return new DamageSource(
          level.m_9598_().m_175515_(Registries.f_268580_)
            .m_246971_(key)
        );
    }
    
    /**
     * Throws so the utility class is never instantiated, even through reflection.
     */
    private DamageUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
