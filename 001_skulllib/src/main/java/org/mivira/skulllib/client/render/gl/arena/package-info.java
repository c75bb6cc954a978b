/**
 * Annotates the arena package so Forge treats it as client-only code.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render.gl.arena;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
