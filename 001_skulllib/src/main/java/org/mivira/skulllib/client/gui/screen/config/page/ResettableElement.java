/*
 * Marks elements that ReloadElement can return to their default value.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface ResettableElement {
    void resetToDefault();
}
