/*
 * Maps five registry kinds to a lookup that casts the given object and asks the matching Forge
 * registry for its key.
 */
package org.mivira.skulllib.io;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/*
 * Looks up the Forge registry key of an object of the matching type.
 */
public enum ResourceType {
    ITEM(item -> ForgeRegistries.ITEMS.getKey((Item) item)),
    BLOCK(block -> ForgeRegistries.BLOCKS.getKey((Block) block)),
    ENTITY(entityType -> ForgeRegistries.ENTITY_TYPES.getKey((EntityType) entityType)),
    EFFECT(effect -> ForgeRegistries.MOB_EFFECTS.getKey((MobEffect) effect)),
    ENCHANTMENT(enchantment -> ForgeRegistries.ENCHANTMENTS.getKey((Enchantment) enchantment));

    /**
     * Package-private, so other classes in the io package can apply it directly as well as through
     * get.
     */
    final Function<Object, ResourceLocation> keyGetter;

    /**
     * The object must match the constant's type. Passing a Block to ITEM fails with a
     * ClassCastException at the cast.
     */
    public @NotNull ResourceLocation get(final @NotNull Object obj) {
        return keyGetter.apply(obj);
    }

    ResourceType(final Function<Object, ResourceLocation> keyGetter) {
        this.keyGetter = keyGetter;
    }
}
