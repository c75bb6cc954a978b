/**
 * Restricts this vertex package to the physical client distribution only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render.gl.vertex;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
