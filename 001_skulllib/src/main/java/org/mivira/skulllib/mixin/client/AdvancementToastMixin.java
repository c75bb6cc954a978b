/*
 * Replaces the item icon on an advancement toast with an image from extra data attached to the
 * advancement's display info. The redirect swaps the renderFakeItem call inside render. It tries
 * an animated texture first, then a static texture. The original stack reaches the fallback call
 * only when neither texture is set or the display info is null.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.Util;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.advancement.DisplayInfoExtension;
import org.mivira.skulllib.io.AnimatedTexture;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@OnlyIn(Dist.CLIENT)
@Mixin(AdvancementToast.class)
public final class AdvancementToastMixin {

    @Shadow @Final private Advancement f_94795_;

    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;renderFakeItem(Lnet/minecraft/world/item/ItemStack;II)V"))
    private void redirectRenderItem(final @NotNull GuiGraphics graphics, final @NotNull ItemStack stack, final int x, final int y) {
        // The display info may be null, and then both texture lookups are skipped.
        DisplayInfo display = f_94795_.m_138320_();
        if (display != null) {
            final AnimatedTexture animated = ((DisplayInfoExtension) (Object) display).getExtraData().animatedTexture();
            if (animated != null) {
                // The frame index is the m_137550_ value divided by 50, so 1000 and 1049 both give
                // frame 20.
                int tick = (int)(Util.m_137550_() / 50);
                graphics.m_280163_(animated.getTexture(tick), x, y, 0.0F, 0.0F, 16, 16, 16, 16);
                return;
            }

            final ResourceLocation texture = ((DisplayInfoExtension) (Object) display).getExtraData().texture();
            if (texture != null) {
                graphics.m_280163_(texture, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
                return;
            }
        }
        graphics.m_280203_(stack, x, y);
    }
}
