// Stand-in for Minecraft's net.minecraft.client.renderer.ChunkBufferBuilderPack, written for SkullLIB from the mod's calls.
// One buffer builder per chunk render layer, made on first request.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;

public class ChunkBufferBuilderPack {
    private final Map<RenderType, BufferBuilder> builders = new HashMap<>();

    /** The builder of a render layer. */
    public BufferBuilder m_108839_(RenderType type) {
        return builders.computeIfAbsent(type, t -> new BufferBuilder(t.m_110507_()));
    }
}
