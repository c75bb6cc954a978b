/**
 * Annotates the package with OnlyIn(Dist.CLIENT), marking its render layers client-only.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render.layer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
