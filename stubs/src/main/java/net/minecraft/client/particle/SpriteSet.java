// Stand-in for Minecraft's net.minecraft.client.particle.SpriteSet, written for SkullLIB from the mod's calls.
// The sprites of one particle type, picked by age or at random.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    /** The sprite for a particle of this age out of its lifetime. */
    TextureAtlasSprite m_5819_(int age, int lifetime);

    /** A random sprite of the set. */
    TextureAtlasSprite m_213979_(RandomSource random);
}
