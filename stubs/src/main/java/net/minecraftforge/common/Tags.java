// Stand-in for Forge's net.minecraftforge.common.Tags, written for SkullLIB from the mod's calls.
// Keys of Forge's shared block tags the mod names.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        /** Chests of every kind. */
        public static final TagKey<Block> CHESTS = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "chests"));
    }
}
