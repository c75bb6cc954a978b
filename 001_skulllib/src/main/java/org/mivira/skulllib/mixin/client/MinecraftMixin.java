/*
 * Takes over window-title updates, so updateTitle's vanilla body never runs. Instead the window's
 * m_85422_ receives Titles.getTitle(), or the string from m_91270_() when that returns null.
 */
package org.mivira.skulllib.mixin.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.Titles;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Shadow
    @Final
    private Window f_90990_;

    @Shadow
    protected abstract String m_91270_();

    @Inject(method = "updateTitle", at = @At("HEAD"), cancellable = true)
    private void onUpdateTitle(@NotNull CallbackInfo info) {
        // Cancelling first only marks the call; the rest of this handler still runs before the
        // method returns.
        info.cancel();
        String title = Titles.getTitle();
        f_90990_.m_85422_(title != null ? title : m_91270_());
    }
}
