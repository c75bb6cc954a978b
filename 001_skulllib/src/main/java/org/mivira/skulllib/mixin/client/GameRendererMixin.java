/*
 * Hooks the game renderer in two places. After vanilla resize finishes, it forwards the new size
 * to ResizeManager. Inside renderLevel, just before a profiler pop call, it runs the bleeding
 * post-effect chain. That chain lives in EffectsPipeline.INSTANCE, whose bleedingChain,
 * bleedingFade, hurtImpact and mainTarget fields are the shared state read here.
 */
package org.mivira.skulllib.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.postfx.EffectsPipeline;
import org.mivira.skulllib.client.render.shader.post.ResizeManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Shadow
    public abstract Minecraft m_172797_();

    @Inject(method = "resize", at = @At("TAIL"))
    public void onResize(int width, int height, @NotNull CallbackInfo ci) {
        ResizeManager.INSTANCE.onResize(width, height);
    }

    @Inject(method = "renderLevel", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/profiling/ProfilerFiller;pop()V", shift = At.Shift.BEFORE))
    private void skulllib$injectPostProcessing(float pPartialTicks, long pFinishTimeNano, PoseStack pMatrixStack, CallbackInfo ci) {
        EffectsPipeline pipeline = EffectsPipeline.INSTANCE;

        // A null chain, or a fade of zero or less, skips the whole effect, so no uniforms are set
        // and the main target is not rebound.
        if (pipeline.bleedingChain != null && pipeline.bleedingFade > 0) {
            // Both uniforms are set on every pass before processing, so each pass sees this
            // frame's fade and impact.
            pipeline.bleedingChain.f_110009_.forEach(pass -> {
                pass.m_110074_().m_108960_("BloodAlpha").m_5985_(pipeline.bleedingFade);
                pass.m_110074_().m_108960_("HurtImpact").m_5985_(pipeline.hurtImpact);
            });

            // Process the chain
            pipeline.bleedingChain.m_110023_(pPartialTicks);

            // Bind main target again so rendering continues on it
            pipeline.mainTarget.m_83947_(true);
        }
    }
}
