// Stand-in for Minecraft's net.minecraft.tags.BlockTags, written for SkullLIB from the mod's calls.
// Keys of the vanilla block tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** Leaves blocks. */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** Logs. */
    public static final TagKey<Block> f_13106_ = create("logs");
    /** Fire blocks (which a walking line must not cross). */
    public static final TagKey<Block> f_13076_ = create("fire");
    /** Blocks mined with a pickaxe. */
    public static final TagKey<Block> f_144282_ = create("mineable/pickaxe");
    /** Blocks that need at least a stone tool to drop. */
    public static final TagKey<Block> f_144285_ = create("needs_stone_tool");
    /** Ores set in stone, and ores set in deepslate. */
    public static final TagKey<Block> f_144266_ = create("stone_ore_replaceables");
    public static final TagKey<Block> f_144267_ = create("deepslate_ore_replaceables");
    // The wooden pieces of a wood set.
    public static final TagKey<Block> f_13096_ = create("wooden_stairs");
    public static final TagKey<Block> f_13097_ = create("wooden_slabs");
    public static final TagKey<Block> f_13098_ = create("wooden_fences");
    public static final TagKey<Block> f_13055_ = create("fence_gates");
    public static final TagKey<Block> f_13095_ = create("wooden_doors");
    public static final TagKey<Block> f_13102_ = create("wooden_trapdoors");
    public static final TagKey<Block> f_13100_ = create("wooden_pressure_plates");
    public static final TagKey<Block> f_13092_ = create("wooden_buttons");
    /** Standing signs, wall signs, and all signs. */
    public static final TagKey<Block> f_13066_ = create("standing_signs");
    public static final TagKey<Block> f_13067_ = create("wall_signs");
    public static final TagKey<Block> f_13068_ = create("signs");
    /** Hanging signs under a ceiling, on a wall, and all hanging signs. */
    public static final TagKey<Block> f_243838_ = create("ceiling_hanging_signs");
    public static final TagKey<Block> f_244544_ = create("wall_hanging_signs");
    public static final TagKey<Block> f_244320_ = create("all_hanging_signs");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return create(new ResourceLocation(name));
    }

    /** A block tag under the given id (Forge). */
    public static TagKey<Block> create(ResourceLocation name) {
        return TagKey.m_203882_(Registries.f_256747_, name);
    }

    /** Solid blocks that wall climbers may not climb. */
    public static final TagKey<Block> f_13039_ = create("unclimbable");
}
