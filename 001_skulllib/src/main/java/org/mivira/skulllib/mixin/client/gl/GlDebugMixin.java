/*
 * Adds a static hook at the tail of GlDebug.enableDebugCallback that receives the verbosity and
 * synchronous flag. Its body is empty, so the vanilla method keeps its own behaviour.
 */
package org.mivira.skulllib.mixin.client.gl;

import com.mojang.blaze3d.platform.GlDebug;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(GlDebug.class)
public class GlDebugMixin {
    /**
     * TAIL places the hook after the vanilla body has finished, so anything added here would see
     * the callback state that the vanilla code set.
     */
    @Inject(
            method = "enableDebugCallback",
            at = @At("TAIL")
    )
    @Contract(pure = true)
    private static void monoscript$afterVanilla(int debugVerbosity, boolean synchronous, @NotNull CallbackInfo ci) {
    }
}
