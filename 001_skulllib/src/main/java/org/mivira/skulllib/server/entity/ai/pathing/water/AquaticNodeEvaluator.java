package org.mivira.skulllib.server.entity.ai.pathing.water;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.SwimNodeEvaluator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.NodeCostPolicy;

/**
 * Swim evaluator for {@link RobustWaterNavigation}. Each accepted node's cost carries the
 * {@link NodeCostPolicy} malus for the solid faces around its cell, so paths keep off walls, and
 * cells in the navigation's blacklist are refused outright.
 */
public class AquaticNodeEvaluator extends SwimNodeEvaluator {

    private final NodeCostPolicy policy;
    // scratch solid map for the policy, laid out by NodeCostPolicy.index
    private final boolean[] solid = new boolean[NodeCostPolicy.NEIGHBOURHOOD];
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    private LongSet blacklist = LongSets.EMPTY_SET;

    public AquaticNodeEvaluator(@NotNull NodeCostPolicy policy) {
        super(false);
        this.policy = policy;
    }

    // the navigation's own set, read live; cells are packed with BlockPos.asLong
    public void setBlacklist(@NotNull LongSet blacklist) {
        this.blacklist = blacklist;
    }

    @Override
    @Nullable
    protected Node m_262844_(int x, int y, int z) {
        // Blacklisted cells are refused before the superclass builds a node for them, so a
        // re-path made while a cell is held routes around it.
        if (this.blacklist.contains(BlockPos.m_121882_(x, y, z))) {
            return null;
        }
        Node node = super.m_262844_(x, y, z);
        if (node == null) {
            return null;
        }
        // Nodes are cached per search and this runs again for every parent that reaches the
        // cell. combine keeps the higher cost, so the malus is applied once however often it
        // runs.
        node.f_77281_ = NodeCostPolicy.combine(this.policy.malusAt(this.solidAround(x, y, z)), node.f_77281_);
        return node;
    }

    // fills the solid map for the cell's six face neighbours, the only cells the policy reads; the
    // edge and corner entries are never written and stay false
    private boolean[] solidAround(int x, int y, int z) {
        for (Direction direction : Direction.values()) {
            this.cursor.m_122178_(x + direction.m_122429_(), y + direction.m_122430_(), z + direction.m_122431_());
            this.solid[NodeCostPolicy.index(direction.m_122429_(), direction.m_122430_(), direction.m_122431_())] =
                    this.f_77312_.m_8055_(this.cursor).m_60838_(this.f_77312_, this.cursor);
        }
        return this.solid;
    }
}
