// Stand-in for Minecraft's net.minecraft.world.entity.EntityType, written for SkullLIB from the mod's calls.
// The type of an entity: its factory and spawn category; its id comes from the Forge registry.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;

    public EntityType(EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    /** The translation key, entity.namespace.path, from the type's registry id. */
    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** Makes a new entity of this type in a level (not yet added to it). */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
