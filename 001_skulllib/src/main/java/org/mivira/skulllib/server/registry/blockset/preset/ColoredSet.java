/*
 * Builds a block set with one child block and item per DyeColor, all made by a shared factory, and
 * registers generation handlers that give each child a cube model, an item model parented to that
 * block model, and a loot entry. Keys are created once in the constructor and kept in an EnumMap.
 * initializeChildren turns each key into a block with an item, and lookups by color go back
 * through the same map. The parent block, when given, serves as the main block.
 */
package org.mivira.skulllib.server.registry.blockset.preset;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.gen.server.loot.SLIBBlockLootSubProvider;
import org.mivira.skulllib.server.registry.blockset.BlockKey;
import org.mivira.skulllib.server.registry.blockset.BlockSet;

public class ColoredSet extends BlockSet {

    /**
     * One key per DyeColor, filled once in the constructor; EnumMap iterates in DyeColor
     * declaration order, so children are created in that order.
     */
    private final Map<DyeColor, BlockKey<Block>> colorKeys;
    private final Function<DyeColor, Block> blockFactory;

    public ColoredSet(@NotNull String baseName,
                      @Nullable RegistryObject<Block> parentBlock,
                      @NotNull DeferredRegister<Block> register,
                      @NotNull DeferredRegister<Item> itemRegister,
                      @NotNull Function<DyeColor, Block> blockFactory) {
        super(baseName, parentBlock, register, itemRegister);
        this.blockFactory = blockFactory;
        // The EnumMap is handed to the lambda, which adds a key for every DyeColor value before
        // the map is stored.
        this.colorKeys = Util.m_137469_(new EnumMap<>(DyeColor.class), map -> {
            for (DyeColor color : DyeColor.values()) map.put(color, new BlockKey<>(color.m_41065_(), Block.class));
        });
        // Runs only after both fields are assigned, since initializeChildren reads them.
        initialize();
    }

    public ColoredSet(@NotNull String baseName,
                      @Nullable RegistryObject<Block> parentBlock,
                      @NotNull DeferredRegister<Block> register,
                      @NotNull DeferredRegister<Item> itemRegister,
                      @NotNull BlockBehaviour.Properties properties) {
        // Each color gets a plain Block built from the one shared properties object, with
        // m_284180_ given that color's m_284406_() value.
        this(baseName, parentBlock, register, itemRegister, color -> new Block(properties.m_284180_(color.m_284406_())));
    }

    @Override
    public void initializeChildren() {
        // The supplier defers the factory call, so no Block is built here; the factory runs only
        // when that supplier is invoked.
        colorKeys.forEach((color, key) ->
                createChildBlockWithItem(key, () -> blockFactory.apply(color))
        );
    }

    @Override
    public void buildChildren() {
        onGenerate(HandlerType.BLOCK_MODEL, Block.class, (block, provider) -> {
            // The texture keeps the block key's namespace and puts block/ before its path, e.g.
            // ns:red gets a cube_all model named red textured with ns:block/red. The provider
            // given for BLOCK_MODEL must be a BlockStateProvider or the cast throws.
            ResourceLocation blockLocation = ForgeRegistries.BLOCKS.getKey(block);
            ((BlockStateProvider) provider).simpleBlock(block, ((BlockStateProvider) provider).models().cubeAll(blockLocation.m_135815_(), new ResourceLocation(blockLocation.m_135827_(), "block/" + blockLocation.m_135815_())));
        });

        onGenerate(HandlerType.ITEM_MODEL, Block.class, (block, provider) -> {
            // The item model's parent is the block model at the same namespace and block/ path, so
            // the item reuses the cube model generated above.
            ResourceLocation blockLocation = ForgeRegistries.BLOCKS.getKey(block);
            ((ItemModelProvider) provider).withExistingParent(blockLocation.m_135815_(), new ResourceLocation(blockLocation.m_135827_(), "block/" + blockLocation.m_135815_()));
        });

        // Each colored block gets its loot entry through m_245724_ on the loot provider.
        onGenerate(HandlerType.LOOT, Block.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
    }

    @Override
    public @Nullable Block getMainBlock() {
        // Colored children are never the main block; with no parent block this returns null.
        return getParentBlock() != null ? getParentBlock().get() : null;
    }

    @Nullable
    public Block getBlockByColor(DyeColor color) {
        // Looks the key up in colorKeys and resolves it through getBlock.
        return getBlock(colorKeys.get(color));
    }

    public Map<DyeColor, BlockKey<Block>> getColorKeys() {
        // Returns the map itself, not a copy, so changes made by callers alter this set's keys.
        return colorKeys;
    }

    public Function<DyeColor, Block> getBlockFactory() {
        return blockFactory;
    }
}
