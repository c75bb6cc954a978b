/**
 * Marks the whole package as client-only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.gui;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
