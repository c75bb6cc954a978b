// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources, written for SkullLIB from the mod's calls.
// Makes the damage sources of the vanilla damage types, from a level's damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private static final ResourceKey<DamageType> GENERIC = key("generic");
    private static final ResourceKey<DamageType> DROWN = key("drown");
    private static final ResourceKey<DamageType> STARVE = key("starve");
    private static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    private static final ResourceKey<DamageType> THROWN = key("thrown");

    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(damageTypes.m_246971_(key));
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    /**
     * Each call here makes a new source, while Minecraft builds the generic, drowning and starving
     * sources once and hands back the same objects each time.
     */
    public DamageSource m_269515_() {
        return source(GENERIC);
    }

    public DamageSource m_269063_() {
        return source(DROWN);
    }

    public DamageSource m_269064_() {
        return source(STARVE);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return source(MOB_ATTACK, mob, mob);
    }

    /** Damage by a thrown projectile, thrown by thrower (may be null). */
    public DamageSource m_269390_(Entity projectile, Entity thrower) {
        return source(THROWN, projectile, thrower);
    }
}
