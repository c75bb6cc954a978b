/*
 * Decides whether a cursor setting applies; CursorHandle.update calls it with the Minecraft
 * instance and mc.f_91080_, which may be null.
 */
package org.mivira.skulllib.client.gui.cursor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface ICursorCondition {
    boolean canApply(final @NotNull Minecraft minecraft, final @Nullable Screen screen);
}
