// Stand-in for Minecraft's net.minecraft.client.model.Model, written for SkullLIB from the mod's calls.
// The base of models: something that renders itself into a vertex consumer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public abstract class Model {
    /** Renders the model with a colour multiplier (components 0 to 1). */
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                                 float red, float green, float blue, float alpha);

    private final java.util.function.Function<net.minecraft.resources.ResourceLocation, net.minecraft.client.renderer.RenderType> renderType;

    public Model() {
        this(net.minecraft.client.renderer.RenderType::m_110446_);
    }

    /** A model drawn in the render types the function gives for a texture. */
    public Model(java.util.function.Function<net.minecraft.resources.ResourceLocation, net.minecraft.client.renderer.RenderType> renderType) {
        this.renderType = renderType;
    }

    /** The render type the model draws a texture with. */
    public net.minecraft.client.renderer.RenderType m_103119_(net.minecraft.resources.ResourceLocation texture) {
        return renderType.apply(texture);
    }
}
