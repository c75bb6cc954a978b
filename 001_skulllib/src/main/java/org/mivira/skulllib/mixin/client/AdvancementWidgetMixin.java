/*
 * Applies the same icon swap as the toast redirect to the advancement screen widget, covering the
 * renderFakeItem calls in both draw and drawHover. The widget's DisplayInfo field is read with no
 * null check, so it must be set whenever either method runs.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.Util;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.advancement.DisplayInfoExtension;
import org.mivira.skulllib.io.AnimatedTexture;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@OnlyIn(Dist.CLIENT)
@Mixin(AdvancementWidget.class)
public final class AdvancementWidgetMixin {

    @Shadow
    private DisplayInfo f_97243_;

    @Redirect(method = {"draw", "drawHover"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;renderFakeItem(Lnet/minecraft/world/item/ItemStack;II)V"))
    private void redirectRenderItem(final @NotNull GuiGraphics graphics, final @NotNull ItemStack stack, final int x, final int y) {
        // The animated texture takes priority, so when both textures are set the static one is
        // never drawn.
        AnimatedTexture animated = ((DisplayInfoExtension) (Object) f_97243_).getExtraData().animatedTexture();
        if (animated != null) {
            int tick = (int)(Util.m_137550_() / 50);
            // Passes a 16 by 16 area at x, y with both source offsets at zero and a texture size
            // of 16, so the whole image is used exactly once.
            graphics.m_280163_(animated.getTexture(tick), x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            return;
        }

        final ResourceLocation texture = ((DisplayInfoExtension) (Object) f_97243_).getExtraData().texture();
        if (texture != null) {
            graphics.m_280163_(texture, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            return;
        }
        graphics.m_280203_(stack, x, y);
    }
}
