// Stand-in for Minecraft's net.minecraft.client.renderer.block.ModelBlockRenderer, written for SkullLIB from the mod's calls.
// Renders baked block models into a vertex consumer (nothing is written here).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    /** Forge: renders a block model tinted by a colour at a pose with light and overlay; draws nothing here. */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay,
                            ModelData modelData, RenderType renderType) {
    }
}
