// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape, written for SkullLIB from the mod's calls.
// A block's shape as a list of boxes in block-local coordinates (0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** The boxes making up the shape. */
    public List<AABB> m_83299_() {
        return boxes;
    }

    /** The smallest box around the whole shape; fails for an empty shape. */
    public AABB m_83215_() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (AABB b : boxes) {
            minX = Math.min(minX, b.f_82288_);
            minY = Math.min(minY, b.f_82289_);
            minZ = Math.min(minZ, b.f_82290_);
            maxX = Math.max(maxX, b.f_82291_);
            maxY = Math.max(maxY, b.f_82292_);
            maxZ = Math.max(maxZ, b.f_82293_);
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * The highest coordinate along axis among the boxes covering the point given by the other two axes, taken in
     * cycle order (for Y: z, then x); negative infinity where no box covers it.
     */
    public double m_83290_(Direction.Axis axis, double primary, double secondary) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) {
            boolean covers = switch (axis) {
                case X -> inside(primary, b.f_82289_, b.f_82292_) && inside(secondary, b.f_82290_, b.f_82293_);
                case Y -> inside(primary, b.f_82290_, b.f_82293_) && inside(secondary, b.f_82288_, b.f_82291_);
                case Z -> inside(primary, b.f_82288_, b.f_82291_) && inside(secondary, b.f_82289_, b.f_82292_);
            };
            if (covers) {
                max = Math.max(max, switch (axis) {
                    case X -> b.f_82291_;
                    case Y -> b.f_82292_;
                    case Z -> b.f_82293_;
                });
            }
        }
        return max;
    }

    private static boolean inside(double value, double min, double max) {
        return value >= min && value < max;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }

    /** The highest coordinate of the shape along an axis; negative infinity for an empty shape. */
    public double m_83297_(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) {
            max = Math.max(max, switch (axis) {
                case X -> b.f_82291_;
                case Y -> b.f_82292_;
                case Z -> b.f_82293_;
            });
        }
        return max;
    }
}
