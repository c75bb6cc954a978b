// Stand-in for Minecraft's net.minecraft.client.particle.TextureSheetParticle, written for SkullLIB from the mod's calls.
// A camera-facing quad particle textured with one sprite of a SpriteSet. The stand-in's sprites span
// their whole texture, so the UVs run from 0 to 1; the quad itself is not drawn here.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    /** Half the quad's edge length. */
    protected float f_107663_ = 0.2f;
    private TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Picks a random sprite of the set. */
    public void m_108335_(SpriteSet set) {
        sprite = set.m_213979_(f_107223_);
    }

    /** Picks the sprite of the set that matches the particle's age. */
    public void m_108339_(SpriteSet set) {
        if (!f_107220_) {
            sprite = set.m_5819_(f_107224_, f_107225_);
        }
    }

    @Override
    public Particle m_6569_(float scale) {
        f_107663_ *= scale;
        return super.m_6569_(scale);
    }

    /** Draws nothing in the stand-in. */
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
    }

    protected float m_5970_() {
        return 0.0f;
    }

    protected float m_5952_() {
        return sprite == null ? 0.0f : 1.0f;
    }

    protected float m_5951_() {
        return 0.0f;
    }

    protected float m_5950_() {
        return sprite == null ? 0.0f : 1.0f;
    }
}
