// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, written for SkullLIB from the mod's calls.
// Hands out a vertex consumer per render type; the stand-in's buffers keep nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** The vertex consumer for a render type. */
    VertexConsumer m_6299_(RenderType type);

    /** A buffer source backed by one buffer that discards what is written. */
    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;

        public BufferSource(BufferBuilder builder) {
            this.builder = builder;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return builder;
        }

        /** Draws what was written for a render type (nothing is kept, so nothing is drawn). */
        public void m_109912_(RenderType type) {
        }

        /** Draws everything written so far (nothing is kept, so nothing is drawn). */
        public void m_109911_() {
        }
    }

    /** A buffer source with fixed builders for some render types and one shared builder for the rest. */
    static BufferSource m_109900_(java.util.Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder sharedBuffer) {
        return new BufferSource(sharedBuffer);
    }
}
