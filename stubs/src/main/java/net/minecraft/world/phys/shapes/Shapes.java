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

    /** A shape of one box. */
    public static VoxelShape m_83064_(AABB box) {
        return new VoxelShape(List.of(box));
    }

    /** The union of two shapes. */
    public static VoxelShape m_83110_(VoxelShape first, VoxelShape second) {
        List<AABB> boxes = new java.util.ArrayList<>(first.m_83299_());
        boxes.addAll(second.m_83299_());
        return new VoxelShape(boxes);
    }

    /** Whether some point is kept by op: inside both (where boxes overlap), or inside only one of them. */
    public static boolean m_83157_(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.m_82701_(true, false) && !first.m_83281_() || op.m_82701_(false, true) && !second.m_83281_()) {
            return true;
        }
        if (op.m_82701_(true, true)) {
            for (AABB a : first.m_83299_()) {
                for (AABB b : second.m_83299_()) {
                    if (a.m_82381_(b)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
