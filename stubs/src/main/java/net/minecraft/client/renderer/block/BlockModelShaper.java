// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockModelShaper, written for SkullLIB from the mod's calls.
// Maps block states to baked models. No models are baked here, so every state gets the same empty model,
// whose particle sprite is a block-atlas sprite without image data.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final TextureAtlasSprite missingSprite = new TextureAtlasSprite(TextureAtlas.f_118259_,
            new SpriteContents(new ResourceLocation("missingno"), 0, 0));
    private final BakedModel missingModel = () -> missingSprite;

    /** The baked model of a block state. */
    public BakedModel m_110893_(BlockState state) {
        return missingModel;
    }
}
