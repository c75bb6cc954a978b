// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher, written for SkullLIB from the mod's calls.
// Renders blocks (nothing here); gives access to the block model shaper.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper = new BlockModelShaper();

    /** The state-to-model lookup. */
    public BlockModelShaper m_110907_() {
        return blockModelShaper;
    }
}
