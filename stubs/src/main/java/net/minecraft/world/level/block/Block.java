// Stand-in for Minecraft's net.minecraft.world.level.block.Block, written for SkullLIB from the mod's calls.
// A block type with its single default state; its id and item come from the Forge registries.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
    }

    /** The block's default state. */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** The translation key, block.namespace.path, from the block's registry id. */
    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** The item registered under the same id as this block, or air when there is none. */
    @Override
    public Item m_5456_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
            return ForgeRegistries.ITEMS.getValue(id);
        }
        return Items.f_41852_;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
