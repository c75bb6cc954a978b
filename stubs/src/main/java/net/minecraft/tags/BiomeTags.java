// Stand-in for Minecraft's net.minecraft.tags.BiomeTags, written for SkullLIB from the mod's calls.
// Keys of the vanilla biome tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private static final ResourceKey<Registry<Biome>> BIOME_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome"));

    /** Ocean biomes. */
    public static final TagKey<Biome> f_207603_ = create("is_ocean");
    /** River biomes. */
    public static final TagKey<Biome> f_207605_ = create("is_river");

    private BiomeTags() {
    }

    private static TagKey<Biome> create(String name) {
        return TagKey.m_203882_(BIOME_REGISTRY, new ResourceLocation(name));
    }
}
