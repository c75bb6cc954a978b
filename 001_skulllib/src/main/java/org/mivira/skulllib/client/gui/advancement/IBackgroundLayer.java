/*
 * One drawing step for an advancement background, given the shared context each time its
 * renderer's list runs.
 */
package org.mivira.skulllib.client.gui.advancement;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface IBackgroundLayer {
    void render(final @NotNull BackgroundRenderContext ctx);
}
