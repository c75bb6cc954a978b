// Stand-in for Minecraft's net.minecraft.world.entity.EntityType, written for SkullLIB from the mod's calls.
// The type of an entity: its factory, spawn category and size; its id comes from the Forge registry.
// Builder collects the settings the mod's entity builder makes.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final boolean canSerialize;

    public EntityType(EntityFactory<T> factory, MobCategory category) {
        this(factory, category, EntityDimensions.m_20395_(0.6F, 1.8F), false, true);
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                      boolean canSerialize) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.canSerialize = canSerialize;
    }

    /** The translation key, entity.namespace.path, from the type's registry id. */
    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** Makes a new entity of this type in a level (not yet added to it); null if the type makes none. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public EntityDimensions m_20680_() {
        return dimensions;
    }

    public boolean m_20672_() {
        return fireImmune;
    }

    public boolean m_20584_() {
        return canSerialize;
    }

    /** Whether the type is in a tag; no tag data is loaded here, so never. */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return false;
    }

    /** Makes an entity from saved data: the type named by "id", then its saved fields. */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(tag.m_128461_("id")));
        if (type == null) {
            return Optional.empty();
        }
        Entity entity = type.m_20615_(level);
        if (entity != null) {
            entity.m_20258_(tag);
        }
        return Optional.ofNullable(entity);
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "EntityType[" + id + "]";
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** Collects an entity type's settings. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean serialize = true;
        private boolean summon = true;
        private boolean fireImmune;
        private boolean canSpawnFarFromPlayer;
        private Block[] immuneTo = new Block[0];
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private boolean velocityUpdates = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20698_() {
            summon = false;
            return this;
        }

        public Builder<T> m_20716_() {
            serialize = false;
            return this;
        }

        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        public Builder<T> m_20714_(Block... blocks) {
            immuneTo = blocks.clone();
            return this;
        }

        public Builder<T> m_20720_() {
            canSpawnFarFromPlayer = true;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            updateInterval = interval;
            return this;
        }

        public Builder<T> setUpdateInterval(int interval) {
            return m_20717_(interval);
        }

        public Builder<T> setTrackingRange(int range) {
            return m_20702_(range);
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            velocityUpdates = value;
            return this;
        }

        /** The type; id is its registry path (the registry gives it its real id). */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, fireImmune, serialize);
        }
    }

    /** The box an entity of this type takes standing at (x, y, z). */
    public net.minecraft.world.phys.AABB m_20585_(double x, double y, double z) {
        return m_20680_().m_20393_(x, y, z);
    }

    /** The registered type of an id such as "skulllib:eieiei"; empty if there is none. */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return location == null ? Optional.empty() : Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(location));
    }
}
