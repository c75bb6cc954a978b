/*
 * Targets RenderType on the client but declares no members, so it leaves the class unchanged.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;

@OnlyIn(Dist.CLIENT)
@Mixin(RenderType.class)
public class RenderTypeMixin {
}
