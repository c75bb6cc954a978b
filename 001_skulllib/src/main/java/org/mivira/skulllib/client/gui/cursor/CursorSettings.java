/*
 * Immutable description of a custom cursor, built through Lombok's builder. Unset fields take the
 * defaults below: 16 by 16 size, hotspot at the origin, system cursor hidden and restored on
 * close, no depth test, and a condition that always holds. The texture stays null when unset, and
 * Cursors then draws nothing.
 */
package org.mivira.skulllib.client.gui.cursor;

import lombok.Builder;
import lombok.Builder.Default;
import lombok.Getter;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.math.geometry.Position;
import org.mivira.skulllib.math.geometry.Scale;

@Getter
@Builder
@OnlyIn(Dist.CLIENT)
public final class CursorSettings {
    private final @Nullable ResourceLocation texture;

    @Default
    private final Scale scale = new Scale(16, 16);

    @Default
    private final Position hotspot = new Position(0, 0);

    @Default
    private final boolean hideSystemCursor = true;

    @Default
    private final boolean restoreOnClose = true;

    @Default
    private final boolean useDepth = false;

    @Default
    private final ICursorCondition condition = (mc, screen) -> true;
}
