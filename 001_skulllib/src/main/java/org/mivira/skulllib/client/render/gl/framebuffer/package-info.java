/**
 * Marks every type in this package as client-only for Forge.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render.gl.framebuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
