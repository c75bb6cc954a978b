/*
 * Skips turnPlayer while the player in Minecraft's f_91074_ field is in full fear and its entity
 * data's ScaredBy value is not -1. It uses the same full-fear test as KeyboardHandlerMixin:
 * FearBroken unset, plus either amplifier 2 or more or a short window since FearStartTime.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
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
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {

    @Shadow
    @Final
    private Minecraft f_91503_;

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void skulllib$cancelMouseLook(@NotNull CallbackInfo ci) {
        Minecraft mc = this.f_91503_;
        if (mc.f_91074_ == null) return;

        MobEffectInstance effect = mc.f_91074_.m_21124_(SLIBMobEffects.FEAR.get());
        // With no FEAR effect, mouse look runs normally; returning here also keeps m_19564_ from
        // being called on null.
        if (effect == null) return;

        CompoundTag data = IEntityData.get(mc.f_91074_);
        int amp = effect.m_19564_();

        boolean effectBroken = data.m_128471_("FearBroken");
        boolean isFullFear = !effectBroken && (amp >= 2 || (mc.f_91074_.f_19797_ - data.m_128454_("FearStartTime") < (amp == 0 ? 100 : 160)));

        // A ScaredBy of -1 lets mouse look run even during full fear.
        if (isFullFear && data.m_128451_("ScaredBy") != -1) {
            ci.cancel();
        }
    }
}
