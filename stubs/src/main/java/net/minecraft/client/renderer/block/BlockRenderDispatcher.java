// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher, written for SkullLIB from the mod's calls.
// Renders blocks (nothing here); gives access to the block model shaper, the block models and the model renderer.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper = new BlockModelShaper();
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    /** The state-to-model lookup. */
    public BlockModelShaper m_110907_() {
        return blockModelShaper;
    }

    /** The baked model of a block state. */
    public BakedModel m_110910_(BlockState state) {
        return blockModelShaper.m_110893_(state);
    }

    /** The renderer of baked block models. */
    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}
