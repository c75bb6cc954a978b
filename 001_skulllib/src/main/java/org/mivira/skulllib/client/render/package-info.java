/**
 * Marks the render package as client-only, matching the classes it holds.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
