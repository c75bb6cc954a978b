// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes, written for SkullLIB from the mod's calls.
// The shared empty and full-block shapes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0)));

    private Shapes() {
    }

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** A shape of one box, in block-local coordinates (0..1). */
    public static VoxelShape m_166049_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    /** The union of two shapes: the boxes of both. */
    public static VoxelShape m_83110_(VoxelShape first, VoxelShape second) {
        List<AABB> boxes = new java.util.ArrayList<>(first.m_83299_());
        boxes.addAll(second.m_83299_());
        return new VoxelShape(boxes);
    }
}
