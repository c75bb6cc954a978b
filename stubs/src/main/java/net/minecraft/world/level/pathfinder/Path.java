// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path, written for SkullLIB from the mod's calls.
// A list of cells to walk, the index of the next one, and the target it leads to.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    /** Moves on to the next cell. */
    public void m_77374_() {
        nextNodeIndex++;
    }

    /** True once every cell has been passed. */
    public boolean m_77392_() {
        return nextNodeIndex >= nodes.size();
    }

    public Node m_77375_(int index) {
        return nodes.get(index);
    }

    public int m_77398_() {
        return nodes.size();
    }

    public int m_77399_() {
        return nextNodeIndex;
    }

    public void m_77393_(int index) {
        this.nextNodeIndex = index;
    }

    /** Where an entity stands on a cell: the middle of the cell's floor. */
    public Vec3 m_77382_(Entity entity, int index) {
        Node node = nodes.get(index);
        return new Vec3(node.f_77271_ + 0.5D, node.f_77272_, node.f_77273_ + 0.5D);
    }

    /** Where an entity stands on the next cell. */
    public Vec3 m_77380_(Entity entity) {
        return m_77382_(entity, nextNodeIndex);
    }

    /** The position the path was made for. */
    public BlockPos m_77406_() {
        return target;
    }

    /** Whether the path ends at its target. */
    public boolean m_77403_() {
        return reached;
    }

    /** The block position of a cell. */
    public BlockPos m_77396_(int index) {
        Node node = nodes.get(index);
        return new BlockPos(node.f_77271_, node.f_77272_, node.f_77273_);
    }

    /** The block position of the next cell. */
    public BlockPos m_77400_() {
        return m_77396_(nextNodeIndex);
    }
}
