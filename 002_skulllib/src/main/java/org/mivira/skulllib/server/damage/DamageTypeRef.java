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

/**
 * Damage type reference
 */
public final class DamageTypeRef {
  /**
   * All registered damage types by thier key
   */
  public static final Map<ResourceKey<DamageType>, DamageTypeRef> TYPES = new ConcurrentHashMap<>();
  
  private final ResourceKey<DamageType> key;
  
  /**
   * Creates a new damage type reference
   *
   * @param resources resources to use to generate the path
   * @param name      name of the damage type
   */
  public DamageTypeRef(final @NotNull ModResources resources, final @NotNull String name) {
    // The key must be assigned before the put below, because ConcurrentHashMap rejects null keys.
    key = ResourceKey.m_135785_(Registries.f_268580_, resources.modLoc(name));
    // Creating a second reference with the same name replaces the earlier entry in TYPES.
    TYPES.put(key, this);
  }
  
  /**
   * Gets the damage type resouce key
   *
   * @return the damage type resouce key
   */
  @Contract (pure = true)
  public @NotNull ResourceKey<DamageType> key() {
    return key;
  }
  
  /**
   * Builds a damage source
   *
   * @param level level/world the damage is caused in
   *
   * @return the built damage source
   */
  @Contract("_ -> new")
  public @NotNull DamageSource source(final @NotNull Level level) {
    // The key is looked up in the given level's registry on every call, and each call returns a
    // new DamageSource.
    return new DamageSource(
      level.m_9598_().m_175515_(Registries.f_268580_)
        .m_246971_(key)
    );
  }
  
  /**
   * Builds a damage source
   *
   * @param entity entity whose level the damage is caused in
   *
   * @return the built damage source
   */
  @Contract("_ -> new")
  public @NotNull DamageSource source(final @NotNull LivingEntity entity) {
    // Uses the entity's own level.
    return source(entity.f_19853_);
  }
}
