// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, written for SkullLIB from the mod's calls.
// The vanilla blocks the mod names, and a leaves block. The host registers those whose kind is named here
// under their ids before any mod, as the game does.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    /** Air; its state is what a level holds where nothing was placed. */
    public static final Block f_50016_ = new Block(Properties.m_284310_().m_60910_());
    /** Stone. */
    public static final Block f_50069_ = new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F));
    /** Wooden planks. */
    public static final Block f_50011_ = new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F));
    /** A block of eggs (its settings are copied for the mod's egg blocks). */
    public static final Block f_50578_ = new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F).m_60955_());
    /** Dirt-like ground (its settings are copied for the mod's burrow). */
    public static final Block f_50440_ = new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F));
    /** Fire, which also keeps the flammability table. */
    public static final Block f_50083_ = new FireBlock(Properties.m_284310_().m_60910_());
    /** The sweet berry bush. */
    public static final Block f_50685_ = new SweetBerryBushBlock(Properties.m_284310_().m_60910_());
    /** The block whose settings the mod's hanging signs copy. */
    public static final Block f_50095_ = new Block(Properties.m_284310_().m_60913_(1.0F, 1.0F).m_60910_());
    /** The block whose settings the mod's deepslate ores copy. */
    public static final Block f_152550_ = new Block(Properties.m_284310_().m_60913_(3.0F, 6.0F));

    // Logs and stems of the vanilla tree kinds, each followed by what regrows it (a sapling,
    // propagule or fungus), paired as the mod pairs them.
    public static final Block f_49999_ = log();
    public static final Block f_50746_ = sapling();
    public static final Block f_50000_ = log();
    public static final Block f_50747_ = sapling();
    public static final Block f_50001_ = log();
    public static final Block f_50748_ = sapling();
    public static final Block f_50002_ = log();
    public static final Block f_50749_ = sapling();
    public static final Block f_50003_ = log();
    public static final Block f_50750_ = sapling();
    public static final Block f_50004_ = log();
    public static final Block f_50751_ = sapling();
    public static final Block f_220832_ = log();
    public static final Block f_220831_ = sapling();
    public static final Block f_271170_ = log();
    public static final Block f_271334_ = sapling();
    public static final Block f_50695_ = log();
    public static final Block f_50700_ = sapling();
    public static final Block f_50686_ = log();
    public static final Block f_50691_ = sapling();

    private static Block log() {
        Block log = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 2.0F));
        log.tags.add(net.minecraft.tags.BlockTags.f_13106_);
        return log;
    }

    private static Block sapling() {
        return new Block(BlockBehaviour.Properties.m_284310_().m_60910_());
    }

    /** Water: a block holding a water source (burrows are dug beside it, rams stop at it). */
    public static final Block f_49990_ = new Block(Properties.m_284310_().m_60910_()) {
        @Override
        public net.minecraft.world.level.material.FluidState m_5888_(net.minecraft.world.level.block.state.BlockState state) {
            return net.minecraft.world.level.material.Fluids.f_76193_.m_76068_(false);
        }
    };
    /** The jukebox a dance listens to. */
    public static final Block f_50131_ = new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F));
    /** The chest-like blocks whose lid a looting mob opens. */
    public static final Block f_50087_ = new Block(Properties.m_284310_().m_60913_(2.5F, 2.5F));
    public static final Block f_50325_ = new Block(Properties.m_284310_().m_60913_(2.5F, 2.5F));
    public static final Block f_50265_ = new Block(Properties.m_284310_().m_60913_(2.5F, 2.5F));

    /** Host side: registers the vanilla blocks under their ids. */
    public static void registerVanilla() {
        java.util.Map<String, Block> blocks = new java.util.LinkedHashMap<>();
        blocks.put("air", f_50016_);
        blocks.put("stone", f_50069_);
        blocks.put("water", f_49990_);
        blocks.put("fire", f_50083_);
        blocks.put("sweet_berry_bush", f_50685_);
        blocks.put("jukebox", f_50131_);
        blocks.put("oak_leaves", new LeavesBlock(Properties.m_284310_().m_60955_()));
        blocks.forEach((id, block) -> net.minecraftforge.registries.ForgeRegistries.BLOCKS.register(
                new net.minecraft.resources.ResourceLocation(id), block));
    }
}
