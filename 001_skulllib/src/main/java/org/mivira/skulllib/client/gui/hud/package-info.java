/**
 * Marks method returns in this client-only HUD package as non-null by default.
 */
@MethodsReturnNonnullByDefault
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.gui.hud;

import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
