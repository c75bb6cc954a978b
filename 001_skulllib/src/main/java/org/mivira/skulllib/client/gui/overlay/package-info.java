/**
 * Marks every type in the overlay package as client-only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.gui.overlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
