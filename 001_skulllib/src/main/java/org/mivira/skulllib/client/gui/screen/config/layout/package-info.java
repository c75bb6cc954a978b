/**
 * Restricts every type in this package to the client distribution.
 */
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.gui.screen.config.layout;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
