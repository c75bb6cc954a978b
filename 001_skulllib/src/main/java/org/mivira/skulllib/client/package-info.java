/**
 * Marks the whole client package as loaded on the client only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
