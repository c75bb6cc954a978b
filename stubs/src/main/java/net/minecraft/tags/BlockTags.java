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

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
    }
}
