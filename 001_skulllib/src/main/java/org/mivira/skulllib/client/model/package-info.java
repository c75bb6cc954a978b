/**
 * Marks every type in this package as client-only through the package annotation.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.model;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
