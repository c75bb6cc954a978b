// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager, written for SkullLIB from the mod's calls.
// The client's textures by location: each is made on first lookup and holds no image here. It is also passed to
// particle render types, which draw nothing.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();

    /** The texture at a location (made on first lookup). */
    public AbstractTexture m_118506_(ResourceLocation location) {
        return textures.computeIfAbsent(location, l -> new AbstractTexture());
    }
}
