/*
 * Targets RenderTarget on the client but declares no members, so it leaves the class unchanged.
 */
package org.mivira.skulllib.mixin.client.gl;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;

@OnlyIn(Dist.CLIENT)
@Mixin(RenderTarget.class)
public abstract class RenderTargetMixin {
}
