// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel, written for SkullLIB from the mod's calls.
// A baked block or item model; the mod reads its particle sprite and the render types it is drawn in.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    /** The sprite used for this model's particles. */
    TextureAtlasSprite m_6160_();

    /**
     * Forge: the chunk render types the model is drawn in for a state (Forge returns them as a
     * ChunkRenderTypeSet; the mod only iterates them). No models are baked here, so there are none.
     */
    default Iterable<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return List.of();
    }

    /** Forge: the render types an item stack is drawn in (none: no models are baked here). */
    default java.util.List<RenderType> getRenderTypes(net.minecraft.world.item.ItemStack stack, boolean fabulous) {
        return List.of();
    }
}
