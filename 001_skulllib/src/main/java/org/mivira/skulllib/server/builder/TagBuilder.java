package org.mivira.skulllib.server.builder;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Fluent builder for creating {@link TagKey} instances to organize game mechanics.
 * </p>
 *
 * <p>
 * Supports the following Minecraft tag types:
 * <ul>
 * <li>Item tags - For grouping items (e.g., ores, tools)</li>
 * <li>Block tags - For grouping blocks (e.g., mineable blocks)</li>
 * <li>Entity tags - For grouping entities (e.g., undead mobs)</li>
 * </ul>
 *
 <pre>{@code
 * // Item tag example
 * TagKey<Item> tag = new TagBuilder("my_mod")
 *     .setType(Type.ITEM)
 *     .setName("shiny_items")
 *     .build();
 *
 * // Entity tag example
 * TagKey<EntityType<?>> tag = new TagBuilder("my_mod")
 *     .setType(Type.ENTITY)
 *     .setName("undead_mobs")
 *     .build();
 * }</pre>
 *
 *
 */
public final class TagBuilder {

    /**
     * Each constant carries the registry key that build() casts into the TagKey's type.
     */
    public enum Type {
        ITEM(Registries.f_256913_),
        BLOCK(Registries.f_256747_),
        ENTITY(Registries.f_256939_);

        private final ResourceKey<? extends Registry<?>> key;

        Type(ResourceKey<? extends Registry<?>> key) {
            this.key = key;
        }

        public ResourceKey<? extends Registry<?>> getKey() {
            return key;
        }
    }

    private final String modId;
    /**
     * Defaults to item tags when setType is never called. Passing null to setType makes build()
     * fail when it reads type.key.
     */
    private Type type = Type.ITEM;
    private String name;


    /**
     * The caller's T is not checked against type. Pairing Type.BLOCK with TagKey<Item> compiles
     * but yields a key for the block registry.
     */
    @SuppressWarnings({"unchecked", "ReassignedVariable"})
    public @NotNull <T> TagKey<T> build() {
        // Fails early, so no tag is made with an empty path.
        if(name == null || name.isEmpty()) {
            throw new IllegalStateException("Tag name must be set before build");
        }

        return TagKey.m_203882_(
                (ResourceKey<? extends Registry<T>>) type.key,
                new ResourceLocation(modId, name)
        );
    }

    public TagBuilder(String modId) {
        this.modId = modId;
    }

    public TagBuilder setType(Type type) {
        this.type = type;
        return this;
    }

    public TagBuilder setName(String name) {
        this.name = name;
        return this;
    }

}
