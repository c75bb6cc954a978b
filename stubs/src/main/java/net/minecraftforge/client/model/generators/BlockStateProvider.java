// Stand-in for Forge's net.minecraftforge.client.model.generators.BlockStateProvider, written for SkullLIB from the mod's calls.
// A data provider for block states and block models: running it calls registerStatesAndModels. The
// block models it makes are collected in models(); block states aren't kept, and the stand-in writes
// no files.
package net.minecraftforge.client.model.generators;

import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockStateProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    private final BlockModelProvider blockModels;

    protected BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
        this.blockModels = new BlockModelProvider(output, modid, existingFileHelper);
    }

    protected abstract void registerStatesAndModels();

    /** The block models made so far. */
    public BlockModelProvider models() {
        return blockModels;
    }

    /** A block's texture by convention: namespace:block/path of its registry id. */
    public ResourceLocation blockTexture(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_());
    }

    /** Every state of the block shows a cube with the block's own texture. */
    public void simpleBlock(Block block) {
        simpleBlock(block, models().cubeAll(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), blockTexture(block)));
    }

    /** Every state of the block shows one model (not kept here). */
    public void simpleBlock(Block block, ModelFile model) {
    }

    // The shaped blocks' states and models (not kept here).

    public void stairsBlock(StairBlock block, ResourceLocation texture) {
    }

    public void slabBlock(SlabBlock block, ResourceLocation doubleslab, ResourceLocation texture) {
    }

    public void fenceBlock(FenceBlock block, ResourceLocation texture) {
    }

    public void fenceGateBlock(FenceGateBlock block, ResourceLocation texture) {
    }

    public void doorBlockWithRenderType(DoorBlock block, ResourceLocation bottom, ResourceLocation top, String renderType) {
    }

    public void trapdoorBlockWithRenderType(TrapDoorBlock block, ResourceLocation texture, boolean orientable, String renderType) {
    }

    public void pressurePlateBlock(PressurePlateBlock block, ResourceLocation texture) {
    }

    public void buttonBlock(ButtonBlock block, ResourceLocation texture) {
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        registerStatesAndModels();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String m_6055_() {
        return "Block States: " + modid;
    }
}
