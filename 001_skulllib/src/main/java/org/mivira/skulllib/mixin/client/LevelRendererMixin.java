/*
 * Applies a client-only mixin to LevelRenderer that adds no fields, methods or injections.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;

@OnlyIn(Dist.CLIENT)
@Mixin(LevelRenderer.class)
public class LevelRendererMixin {}
