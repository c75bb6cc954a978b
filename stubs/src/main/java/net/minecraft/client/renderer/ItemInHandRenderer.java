// Stand-in for Minecraft's net.minecraft.client.renderer.ItemInHandRenderer, written for SkullLIB from the mod's calls.
// Draws items held by an entity (nothing is drawn here).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    /** Renders a held item in a display context (left-handed or not); draws nothing here. */
    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }
}
