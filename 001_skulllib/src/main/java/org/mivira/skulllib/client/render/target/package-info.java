/**
 * Marks every type in this package as client-side only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render.target;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
