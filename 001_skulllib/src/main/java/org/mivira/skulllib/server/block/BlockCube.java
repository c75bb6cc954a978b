/*
 * Yields every block position in the axis-aligned cube of half-width radius around center, offsets
 * running from -radius to radius with z fastest, then y, then x. Every next call returns the same
 * MutableBlockPos, so a caller that keeps a position must copy it before advancing.
 */
package org.mivira.skulllib.server.block;

import java.util.Iterator;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class BlockCube implements Iterable<BlockPos.MutableBlockPos> {
    private final BlockPos center;
    private final int radius;

    @Contract(value = " -> new", pure = true)
    @Override
    public @NotNull Iterator<BlockPos.MutableBlockPos> iterator() {
        return new Iterator<>() {
            final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            // Offsets start at the lower corner, and hasNext ends once x passes radius. Radius 0
            // yields one position, and a negative radius yields none.
            int x = -radius;
            int y = -radius;
            int z = -radius;

            @Override
            public boolean hasNext() {
                return x <= radius;
            }

            @Override
            public BlockPos.MutableBlockPos next() {
                pos.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                // Advances like an odometer: with radius 1, offset (0,1,1) rolls over to
                // (1,-1,-1).
                z++;
                if (z > radius) {
                    z = -radius;
                    y++;
                    if (y > radius) {
                        y = -radius;
                        x++;
                    }
                }
                return pos;
            }
        };
    }

    public BlockCube(BlockPos center, int radius) {
        this.center = center;
        this.radius = radius;
    }
}
