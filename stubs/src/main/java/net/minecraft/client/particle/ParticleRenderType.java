// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType, written for SkullLIB from the mod's calls.
// How a batch of particles is set up and finished; the vanilla sheets here set up and draw nothing.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    /** Opaque particles from the particle atlas. */
    ParticleRenderType f_107430_ = new Sheet("PARTICLE_SHEET_OPAQUE");
    /** Translucent particles from the particle atlas. */
    ParticleRenderType f_107431_ = new Sheet("PARTICLE_SHEET_TRANSLUCENT");

    /** Sets up render state and starts the builder for a batch. */
    void m_6505_(BufferBuilder builder, TextureManager textureManager);

    /** Finishes (draws) the batch. */
    void m_6294_(Tesselator tesselator);

    /** A vanilla sheet type; the stand-in only keeps its name. */
    final class Sheet implements ParticleRenderType {
        private final String name;

        private Sheet(String name) {
            this.name = name;
        }

        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textureManager) {
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
