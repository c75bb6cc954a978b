// Stand-in for Minecraft's net.minecraft.world.phys.shapes.BooleanOp, written for SkullLIB from the mod's calls.
// How two shapes combine, point by point: here only the overlap of both.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    /** Points inside both shapes. */
    BooleanOp f_82689_ = (first, second) -> first && second;

    boolean m_82701_(boolean first, boolean second);
}
