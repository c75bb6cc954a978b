/**
 * Marks every class in the sound effect mixin package as client-only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.mixin.client.sound.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
