/**
 * Marks every class in this sound mixin package as client-only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.mixin.client.sound.mp3;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
