// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.WalkNodeEvaluator, written for SkullLIB as the
// evaluator of walking mobs' navigation.
package net.minecraft.world.level.pathfinder;

public class WalkNodeEvaluator extends NodeEvaluator {

    /** Writes the cells a walker can step to from node (the four sides) into output; returns how many. */
    public int m_6065_(Node[] output, Node node) {
        int count = 0;
        for (net.minecraft.core.Direction side : net.minecraft.core.Direction.Plane.HORIZONTAL) {
            Node next = m_164725_(node.f_77271_ + side.m_122429_(), node.f_77272_, node.f_77273_ + side.m_122431_(), 1,
                    node.f_77272_, side, node.f_77282_);
            if (next != null && !next.f_77279_ && next.f_77281_ >= 0.0F) {
                output[count++] = next;
            }
        }
        return count;
    }

    /** The node of a cell the mob may enter and fits in, or null; its cost is the mob's malus for the cell's kind. */
    protected Node m_164725_(int x, int y, int z, int remainingJumpHeight, double floorLevel, net.minecraft.core.Direction direction,
            BlockPathTypes fromType) {
        BlockPathTypes type = m_77567_(f_77313_, x, y, z);
        float malus = f_77313_.m_21439_(type);
        net.minecraft.world.phys.AABB box = f_77313_.m_6095_().m_20585_(x + 0.5, y, z + 0.5);
        if (malus < 0.0F || !f_77312_.m_45756_(f_77313_, box)) {
            return null;
        }
        Node node = m_5676_(x, y, z);
        node.f_77282_ = type;
        node.f_77281_ = Math.max(node.f_77281_, malus);
        return node;
    }

    /** The kind of a cell: blocked when solid, water, walkable over a solid block, else open. */
    protected BlockPathTypes m_77567_(net.minecraft.world.entity.Mob mob, int x, int y, int z) {
        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, y, z);
        if (f_77312_.m_8055_(pos).m_280296_()) {
            return BlockPathTypes.BLOCKED;
        }
        if (!f_77312_.m_6425_(pos).m_76178_()) {
            return BlockPathTypes.WATER;
        }
        return f_77312_.m_8055_(pos.m_7495_()).m_280296_() ? BlockPathTypes.WALKABLE : BlockPathTypes.OPEN;
    }
}
