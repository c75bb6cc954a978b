// Stand-in for blaze3d's com.mojang.blaze3d.vertex.BufferBuilder, written for SkullLIB from the mod's calls.
// A vertex buffer that accepts vertices and keeps nothing: nothing is drawn here.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    /** Begins a batch of primitives in a format. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int packedLight) {
        return this;
    }

    @Override
    public void m_5752_() {
    }

    public BufferBuilder() {
    }

    /** A buffer with room for a number of bytes to start with (it keeps nothing here). */
    public BufferBuilder(int capacity) {
    }
}
