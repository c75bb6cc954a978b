/*
 * Single-method contract giving a texture blend value, marked client-only by @OnlyIn.
 */
package org.mivira.skulllib.server.entity;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@FunctionalInterface
public interface IEntityFade
{
    @OnlyIn(Dist.CLIENT)
    float getTextureBlend();

}
