/*
 * Defines a two-block ore set, a plain ore and a deepslate ore, both DropExperienceBlock with
 * their own items and no parent block. Static keys name the children, initializeChildren supplies
 * the blocks lazily, and buildChildren registers model, item model, tag and loot handlers for the
 * set's DropExperienceBlock children. The plain ore is the main block. Which mining tag a block
 * gets depends on its registry path, not on which key made it.
 */
package org.mivira.skulllib.server.registry.blockset.preset;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.gen.server.loot.SLIBBlockLootSubProvider;
import org.mivira.skulllib.io.gen.server.tag.SLIBBlockTagsProvider;
import org.mivira.skulllib.server.registry.blockset.BlockKey;
import org.mivira.skulllib.server.registry.blockset.BlockSet;

public class OreSet extends BlockSet {

    /**
     * Static keys shared by every OreSet instance; each set resolves them to its own blocks
     * through getBlock.
     */
    public static final BlockKey<DropExperienceBlock> ORE = new BlockKey<>("ore", DropExperienceBlock.class);
    public static final BlockKey<DropExperienceBlock> DEEPSLATE_ORE = new BlockKey<>("deepslate_ore", DropExperienceBlock.class);

    public OreSet(@NotNull String baseName,
                  @NotNull DeferredRegister<Block> register,
                  @NotNull DeferredRegister<Item> itemRegister) {
        // Passes null as parent block, so getMainBlock returns the ORE child instead.
        super(baseName, null, register, itemRegister);
        initialize();
    }

    @Override
    public void initializeChildren() {
        // The supplier defers construction; the plain ore takes its base properties from
        // Blocks.f_50069_ through m_60926_ and passes 3.0F twice to m_60913_.
        createChildBlockWithItem(ORE,
                () -> new DropExperienceBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                        .m_60913_(3.0F, 3.0F)
                        .m_60999_())
        );

        // Differs from the plain ore in its source block, an added MapColor and SoundType, and
        // 4.5F as the first m_60913_ argument.
        createChildBlockWithItem(DEEPSLATE_ORE,
                () -> new DropExperienceBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152550_)
                        .m_284180_(MapColor.f_283875_)
                        .m_60913_(4.5F, 3.0F)
                        .m_60918_(SoundType.f_154677_)
                        .m_60999_())
        );
    }

    @Override
    public void buildChildren() {
        // simpleBlock with only the block generates a blockstate pointing at a cube_all model for
        // that block.
        onGenerate(HandlerType.BLOCK_MODEL, DropExperienceBlock.class, (block, provider) ->
                ((BlockStateProvider) provider).simpleBlock(block));

        onGenerate(HandlerType.ITEM_MODEL, DropExperienceBlock.class, (block, provider) ->
                ((ItemModelProvider) provider).withExistingParent(ForgeRegistries.BLOCKS.getKey(block).m_135815_(),
                        new ResourceLocation(ForgeRegistries.BLOCKS.getKey(block).m_135827_(),
                                "block/" + ForgeRegistries.BLOCKS.getKey(block).m_135815_())));

        // Every ore child joins BlockTags.f_144282_ and f_144285_, then one more tag: a registry
        // path containing deepslate anywhere, e.g. x_deepslate_ore, picks f_144267_, and any other
        // path picks f_144266_.
        onGenerate(HandlerType.BLOCK_TAG, DropExperienceBlock.class, (block, provider) -> {
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_144282_).m_255245_(block);
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_144285_).m_255245_(block);
            ((SLIBBlockTagsProvider) provider).m_206424_(ForgeRegistries.BLOCKS.getKey(block).m_135815_().contains("deepslate")
                    ? BlockTags.f_144267_
                    : BlockTags.f_144266_
            ).m_255245_(block);
        });

        // Each ore gets its loot entry through m_245724_ on the loot provider.
        onGenerate(HandlerType.LOOT, DropExperienceBlock.class, (block, provider) ->
                ((SLIBBlockLootSubProvider) provider).m_245724_(block));
    }

    @Override
    public @Nullable Block getMainBlock() {
        // The plain ore, not the deepslate one, represents the set.
        return getBlock(ORE);
    }
}
