// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption, written for SkullLIB from the mod's calls.
// Particle options carrying an item stack (item-break particles). Written to the network as the stack, and to
// text and by the codec as the item's registry id.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds a copy of an item stack as particle options; the network carries the full stack, while
 * text and the codec carry only the item id.
 */
public class ItemParticleOption implements ParticleOptions {
    /** Reads " <item id>" from text, or a stack from the network. */
    @SuppressWarnings("deprecation")
    static final ParticleOptions.Deserializer<ItemParticleOption> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        public ItemParticleOption m_5739_(ParticleType<ItemParticleOption> type, StringReader reader) {
            reader.skipWhitespace();
            StringBuilder id = new StringBuilder();
            while (reader.canRead() && reader.peek() != ' ') {
                id.append(reader.read());
            }
            // Unknown ids give an empty stack in this stub, while Minecraft's item parser throws
            // and also reads tags.
            return new ItemParticleOption(type, stackOf(new ResourceLocation(id.toString())));
        }

        @Override
        public ItemParticleOption m_6507_(ParticleType<ItemParticleOption> type, FriendlyByteBuf buf) {
            return new ItemParticleOption(type, buf.m_130267_());
        }
    };

    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        this.type = type;
        this.itemStack = itemStack.m_41777_();
    }

    static Codec<ItemParticleOption> codec(ParticleType<ItemParticleOption> type) {
        return ResourceLocation.f_135803_.xmap(id -> new ItemParticleOption(type, stackOf(id)), option -> option.itemId());
    }

    private static ItemStack stackOf(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    private ResourceLocation itemId() {
        ResourceLocation id = itemStack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(itemStack.m_41720_());
        return id != null ? id : new ResourceLocation("air");
    }

    @Override
    public ParticleType<ItemParticleOption> m_6012_() {
        return type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.m_130055_(itemStack);
    }

    @Override
    public String m_5942_() {
        return ForgeRegistries.PARTICLE_TYPES.getKey(type) + " " + itemId();
    }
}
