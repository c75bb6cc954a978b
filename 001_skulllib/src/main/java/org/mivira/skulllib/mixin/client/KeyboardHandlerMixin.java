/*
 * Cancels key events that match the f_92089_ key mapping before vanilla handles them, except those
 * with action 0. This happens only while the player held in Minecraft's f_91074_ field has the
 * FEAR effect and is in full fear.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBMobEffects;
import org.mivira.skulllib.server.tag.IEntityData;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {

    @Shadow
    @Final
    private Minecraft f_90867_;

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void onKeyPress(long pWindowPointer, int pKey, int pScanCode, int pAction, int pModifiers, @NotNull CallbackInfo ci) {
        Minecraft mc = this.f_90867_;

        if (mc.f_91074_ == null || !mc.f_91074_.m_21023_(SLIBMobEffects.FEAR.get())) {
            return;
        }

        if (mc.f_91066_.f_92089_.m_90832_(pKey, pScanCode)) {
            CompoundTag data = IEntityData.get(mc.f_91074_);
            int amp = mc.f_91074_.m_21124_(SLIBMobEffects.FEAR.get()).m_19564_();

            boolean effectBroken = data.m_128471_("FearBroken");
            // Full fear needs FearBroken unset, plus either amplifier 2 or more, or fewer ticks
            // since FearStartTime than the window, which is 100 at amplifier 0 and 160 otherwise.
            // With amplifier 1, start 1000 and f_19797_ 1100, 100 < 160, so keys are blocked; from
            // 1160 they pass.
            boolean isFullFear = !effectBroken && (amp >= 2 || (mc.f_91074_.f_19797_ - data.m_128454_("FearStartTime") < (amp == 0 ? 100 : 160)));

            if (isFullFear && pAction != 0) {
                ci.cancel();
            }
        }
    }
}
