// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written for SkullLIB from the mod's calls.
// A biome; the mod only names biome keys and tags, so it carries nothing here.
package net.minecraft.world.level.biome;

public final class Biome {

    /** What falls from the sky at a position when it rains; rain everywhere here. */
    public Precipitation m_264600_(net.minecraft.core.BlockPos pos) {
        return Precipitation.RAIN;
    }

    /** What a biome's weather brings. */
    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
