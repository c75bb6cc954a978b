// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.NodeEvaluator, written for SkullLIB from the mod's calls.
// Decides which cells a mob can move through; there is no pathfinding here, so it decides nothing.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.level.PathNavigationRegion;

public abstract class NodeEvaluator {
    /** The blocks the evaluator looks at (set by whoever prepares it for a search; none here). */
    protected PathNavigationRegion f_77312_;
    protected NodeEvaluator() {
    }

    /** The mob a search runs for, and the space it takes in whole blocks (width, height, depth). */
    protected net.minecraft.world.entity.Mob f_77313_;
    protected int f_77315_;
    protected int f_77316_;
    protected int f_77317_;
    private final java.util.Map<Long, Node> nodes = new java.util.HashMap<>();

    /** Prepares a search over the region for the mob. */
    public void m_6028_(PathNavigationRegion region, net.minecraft.world.entity.Mob mob) {
        this.f_77312_ = region;
        this.f_77313_ = mob;
        this.nodes.clear();
        this.f_77315_ = net.minecraft.util.Mth.m_14143_(mob.m_20205_() + 1.0F);
        this.f_77316_ = net.minecraft.util.Mth.m_14143_(mob.m_20206_() + 1.0F);
        this.f_77317_ = this.f_77315_;
    }

    /** Ends the search. */
    public void m_6802_() {
        this.f_77312_ = null;
        this.f_77313_ = null;
        this.nodes.clear();
    }

    /** The node of a cell: one per cell during a search. */
    protected Node m_5676_(int x, int y, int z) {
        return nodes.computeIfAbsent(net.minecraft.core.BlockPos.m_121882_(x, y, z), key -> new Node(x, y, z));
    }
}
