// Stand-in for Minecraft's net.minecraft.client.renderer.RenderBuffers, written for SkullLIB from the mod's calls.
// The client's shared buffers; only the main buffer source the mod reads.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(new BufferBuilder());

    /** The main buffer source. */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
