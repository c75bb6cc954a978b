// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel, written for SkullLIB from the mod's calls.
// A baked block or item model; the mod only reads its particle sprite.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface BakedModel {
    /** The sprite used for this model's particles. */
    TextureAtlasSprite m_6160_();
}
