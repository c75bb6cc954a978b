/**
 * Marks every type in this package as client-side only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render.shader.post;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
