/**
 * Marks every class in the client mixin package as client-only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.mixin.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
