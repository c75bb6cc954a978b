/**
 * Declares the mp3 package client-only through Forge's OnlyIn annotation.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.sound.decoder.mp3;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
