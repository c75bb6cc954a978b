// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkStatus, written for SkullLIB from the mod's calls.
// How far a chunk has been generated; chunks here are always complete.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** A fully generated chunk. */
    public static final ChunkStatus f_62326_ = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
