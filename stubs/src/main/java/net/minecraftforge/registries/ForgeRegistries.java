// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries, written for SkullLIB from the mod's
// calls. The game's registries the mod names, created in this order (blocks before items) when the class
// loads; Keys names the ones reached by key only.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = vanilla("block");
    public static final IForgeRegistry<Item> ITEMS = vanilla("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = vanilla("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = vanilla("block_entity_type");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = vanilla("mob_effect");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = vanilla("enchantment");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = vanilla("sound_event");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = vanilla("particle_type");

    public static final class Keys {
        public static final ResourceKey<Registry<EntityDataSerializer<?>>> ENTITY_DATA_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "entity_data_serializers"));

        private Keys() {
        }
    }

    private ForgeRegistries() {
    }

    /**
     * Forge's fields wrap the game's own registries, which already hold the vanilla entries; here
     * each is a new, empty registry that holds only what mods register into it.
     */
    private static <T> IForgeRegistry<T> vanilla(String name) {
        return RegistryManager.ACTIVE.getOrCreate(ResourceKey.<T>m_135788_(new ResourceLocation("minecraft", name)));
    }
}
