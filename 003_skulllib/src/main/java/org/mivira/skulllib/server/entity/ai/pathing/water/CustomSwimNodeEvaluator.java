/*
 * Refines swim pathfinding so that only cells whose fluid is in the water fluid tag can be used,
 * and treats water-border cells as plain water. After the base class lists a node's neighbours,
 * each neighbour's penalty field is raised to at least 4 when the origin or that neighbour has a
 * full block on one of its four horizontal sides. The wall test reads the evaluator's block view
 * field, so it only finds walls once the base class has set that field; before that it reports no
 * wall.
 */
package org.mivira.skulllib.server.entity.ai.pathing.water;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.SwimNodeEvaluator;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomSwimNodeEvaluator extends SwimNodeEvaluator {

    private static final Logger LOG = LoggerFactory.getLogger("CustomSwimNodeEval");
    private static final float WALL_PENALTY = 4.0F;

    public CustomSwimNodeEvaluator() {
        super(false);
    }

    @Override
    @NotNull
    public BlockPathTypes m_7209_(@NotNull BlockGetter level, int x, int y, int z, @NotNull Mob mob) {
        BlockPos pos = new BlockPos(x, y, z);
        // Any cell outside the fluid tag is blocked here before the base class classifies it.
        if (!level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
            return BlockPathTypes.BLOCKED;
        }
        BlockPathTypes pathType = super.m_7209_(level, x, y, z, mob);
        // Folding WATER_BORDER into WATER lets border cells be used like open water.
        return pathType == BlockPathTypes.WATER_BORDER ? BlockPathTypes.WATER : pathType;
    }

    @Override
    public int m_6065_(@NotNull Node @NotNull [] output, @NotNull Node node) {
        int size = super.m_6065_(output, node);
        // The origin is checked once; if it touches a wall, every listed neighbour gets the
        // penalty, whatever surrounds it.
        boolean originNearWall = isNearWall(node.f_77271_, node.f_77272_, node.f_77273_);

        for (int i = 0; i < size; i++) {
            Node neighbor = output[i];
            if (neighbor == null) continue;
            // Penalize if near wall
            boolean wall = originNearWall || isNearWall(neighbor.f_77271_, neighbor.f_77272_, neighbor.f_77273_);
            if (wall) {
                // Math.max only raises the cost: a penalty of 1.0 becomes 4.0, while 8.0 stays
                // 8.0.
                neighbor.f_77281_ = Math.max(neighbor.f_77281_, WALL_PENALTY);
                LOG.debug("EVAL wall penalty +{} at ({},{},{})", WALL_PENALTY, neighbor.f_77271_, neighbor.f_77272_, neighbor.f_77273_);
            }
        }
        return size;
    }

    private boolean isNearWall(int x, int y, int z) {
        if (this.f_77312_ == null) return false;
        // Only the four horizontal sides at the same height count, so blocks directly above or
        // below never make a cell near a wall.
        final Direction[] directions = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
        for (Direction dir : directions) {
            BlockPos adjacent = new BlockPos(x + dir.m_122429_(), y, z + dir.m_122431_());
            BlockState state = this.f_77312_.m_8055_(adjacent);
            if (state.m_60838_(this.f_77312_, adjacent)) return true;
        }
        return false;
    }
}
