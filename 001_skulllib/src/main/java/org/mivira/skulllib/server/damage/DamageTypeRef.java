/*
 * Names a damage type by a key built from a mod resource location and turns it into new
 * DamageSource objects for a given level or entity. Each constructed ref also puts itself into the
 * shared TYPES map under its key.
 */
package org.mivira.skulllib.server.damage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.ModResources;

public final class DamageTypeRef {
    /**
     * Filled only by the constructor; a second ref built with the same key replaces the earlier
     * entry in the map.
     */
    public static final Map<ResourceKey<DamageType>, DamageTypeRef> TYPES = new ConcurrentHashMap<>();
    private final ResourceKey<DamageType> key;

    public DamageTypeRef(@NotNull ModResources resources, @NotNull String name) {
        this.key = ResourceKey.m_135785_(Registries.f_268580_, resources.modLoc(name));
        TYPES.put(this.key, this);
    }

    @Contract(pure = true)
    public @NotNull ResourceKey<DamageType> key() {
        return this.key;
    }

    @Contract("_ -> new")
    public @NotNull DamageSource source(@NotNull Level level) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(this.key));
    }

    @Contract("_ -> new")
    public @NotNull DamageSource source(@NotNull LivingEntity entity) {
        // Delegates with the level from m_9236_, so both overloads share one registry lookup.
        return this.source(entity.m_9236_());
    }
}
