/**
 * Puts the whole path package under the client-only OnlyIn marker.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.gui.screen.config.path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
