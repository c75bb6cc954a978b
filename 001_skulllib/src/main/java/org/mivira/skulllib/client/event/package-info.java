/**
 * Marks every class in this client event package as client-only through OnlyIn(Dist.CLIENT).
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.event;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
