package org.mivira.skulllib.server.entity.ai.misc;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Walk evaluator that also offers wall-attached neighbours. For each horizontal side whose
 * adjacent block passes isClimbableBlock, it adds nodes one up, one down and one step along the
 * wall. It also adds walkable nodes on top of adjacent climbable blocks.
 */
public class WallClimberNodeEvaluator extends WalkNodeEvaluator {

    public static final BlockPathTypes CLIMBING = BlockPathTypes.create("skulllib:climbing", 0.0F);

    // Wall nodes keyed by packed position, then by the wall direction they are attached to.
    private final Long2ObjectMap<EnumMap<Direction, Node>> virtualNodeCache = new Long2ObjectOpenHashMap<>();

    // Summit nodes that already carry the extra malus during the current search.
    private final Set<Node> summitMalusNodes = new HashSet<>();

    @Override
    public void m_6028_(@NotNull PathNavigationRegion level, @NotNull Mob mob) {
        super.m_6028_(level, mob);
        // The cache is emptied here and in m_6802_, so a wall node is only reused between those
        // two calls and never carries costs from an earlier run.
        this.virtualNodeCache.clear();
        this.summitMalusNodes.clear();

        // Size used by the evaluator's collision checks: the mob's width and height plus one, floored.
        this.f_77315_ = Mth.m_14143_(mob.m_20205_() + 1.0F);
        // Worked number: a height of 1.95 gives floor(2.95) = 2, and a width of 0.6 gives
        // floor(1.6) = 1 for both horizontal sizes.
        this.f_77316_ = Mth.m_14143_(mob.m_20206_() + 1.0F);
        this.f_77317_ = Mth.m_14143_(mob.m_20205_() + 1.0F);
    }

    /**
     * Each climbable side adds at most four nodes (up, down and two sideways). So up to 16 wall
     * nodes plus four summit nodes are written after the count that super returns.
     */
    @Override
    public int m_6065_(Node @NotNull [] output, @NotNull Node node) {
        int i = 0;

        // ========================================================================
        // CALL SUPER FIRST
        // This adds the standard walking neighbours (walking, jumping, stepping).
        // ========================================================================
        i = super.m_6065_(output, node);

        // Now append the wall logic on top of the standard nodes
        for (Direction side : Direction.Plane.HORIZONTAL) {

            // 1. Are we even touching a wall?
            if (!isValidClimbSurface(node.f_77271_ + side.m_122429_(), node.f_77272_, node.f_77273_ + side.m_122431_())) {
                continue;
            }

            // 2. Check UP (Relative to Wall)
            Node upNode = getVerticalAcceptedNode(node.f_77271_, node.f_77272_ + 1, node.f_77273_, side);
            if (isValidNeighbor(upNode, node)) {
                output[i++] = upNode;
            }

            // 3. Check DOWN (Relative to Wall)
            Node downNode = getVerticalAcceptedNode(node.f_77271_, node.f_77272_ - 1, node.f_77273_, side);
            if (isValidNeighbor(downNode, node)) {
                output[i++] = downNode;
            }

            // 4. Check SIDEWAYS along the wall
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                // Moving along the side's own axis would go into the wall or away from it, so only
                // the two perpendicular directions count as sliding along it.
                if (dir.m_122434_() == side.m_122434_()) continue;

                // The sideways cell is accepted only if the block beside it on the same side is
                // also climbable, so the wall has to continue.
                Node strafeNode = getVerticalAcceptedNode(node.f_77271_ + dir.m_122429_(), node.f_77272_, node.f_77273_ + dir.m_122431_(), side);
                if (isValidNeighbor(strafeNode, node)) {
                    output[i++] = strafeNode;
                }
            }
        }

        return addSummitTransitions(output, node, i);
    }

    /**
     * Handles wall-top transitions.
     *
     * For every horizontal neighbour that is a climbable block, adds the walkable
     * node on top of that block (with an extra cost malus of 1.5), so a climbing
     * mob can step off the top of a wall.
     */
    public int addSummitTransitions(@NotNull Node[] output, @NotNull Node node, int currentIndex) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Checked at the node's own height; the summit node is then looked up one block
            // higher, on top of that block.
            BlockPos pos = new BlockPos(node.f_77271_ + dir.m_122429_(), node.f_77272_, node.f_77273_ + dir.m_122431_());

            // Only add this transition if there IS a wall in this direction.
            if (isClimbableBlock(pos)) {
                // Look for a walkable node directly above that side's wall
                Node node1 = this.m_164725_(
                    pos.m_123341_(),
                    pos.m_123342_() + 1,
                    pos.m_123343_(),
                    0,
                    0.0,
                    Direction.UP,
                    BlockPathTypes.WALKABLE
                );

                // Each appended summit node costs 1.5 more on its f_77281_ than m_164725_
                // returned.
                if (node1 != null && !node1.f_77279_) {
                    if (this.summitMalusNodes.add(node1)) {
                        node1.f_77281_ += 1.5F;
                    }
                    output[currentIndex++] = node1;
                }
            }
        }

        return currentIndex;
    }

    @Nullable
    public Node getVerticalAcceptedNode(int x, int y, int z, @NotNull Direction dir) {
        // Safety checks
        if (y < this.f_77312_.m_141937_() || y >= this.f_77312_.m_151558_()) return null;
        // The wall is checked beside the candidate cell, not beside the current node, so an up or
        // down move needs the wall to continue at the new height.
        if (!isValidClimbSurface(x + dir.m_122429_(), y, z + dir.m_122431_())) return null;

        BlockPathTypes type = m_77567_(this.f_77313_, x, y, z);

        // Reject path types the mob won't enter
        if (this.f_77313_.m_21439_(type) < 0.0F) return null;

        // The mob's box must fit at this position
        AABB aabb = this.f_77313_.m_6095_().m_20585_(x + 0.5F, y, z + 0.5F);

        if (!this.f_77312_.m_45756_(this.f_77313_, aabb)) return null;

        return getOrCreateVirtualNode(x, y, z, dir, type);
    }

    /**
     * Returns the cached node for this position and attachment direction, creating it on
     * first use. Each wall direction gets its own node, so a position reached from two
     * different walls does not share one node.
     */
    @NotNull
    private Node getOrCreateVirtualNode(int x, int y, int z, @NotNull Direction attachment, @NotNull BlockPathTypes type) {
        long key = BlockPos.m_121882_(x, y, z);   // packing directly to 64bits
		// Keying by attachment as well lets a cell beside two walls hold a separate node per wall.
		EnumMap<Direction, Node> internalMap = this.virtualNodeCache.computeIfAbsent(key, k -> new EnumMap<>(Direction.class));

        Node node = internalMap.get(attachment);
        if (node == null) {
            node = this.m_5676_(x, y, z);

            node.f_77282_ = type;
            // Math.max never lowers the cost a fresh node already has; it only raises it to the
            // path type's malus.
            node.f_77281_ = Math.max(node.f_77281_, this.f_77313_.m_21439_(type));

            internalMap.put(attachment, node);
        }

        return node;
    }

    private boolean isValidClimbSurface(int x, int y, int z) {
        return this.isClimbableBlock(new BlockPos(x, y, z));
    }

    private boolean isClimbableBlock(BlockPos pos) {
        BlockState state = this.f_77312_.m_8055_(pos);

        // 1. Blocks in either of these tags are always climbable.
        if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)) {
            return true;
        }

        // 2. Other solid blocks are climbable unless they carry the excluded tag.
        if (state.m_60804_(this.f_77312_, pos) && !state.m_204336_(BlockTags.f_13039_)) {
            return true;
        }

        // 3. Anything else is not climbable.
        return false;
    }

    @Contract(value = "null, _ -> false", pure = true)
    private boolean isValidNeighbor(@Nullable Node neighbor, Node current) {
        // A negative-cost neighbour is allowed only when the current node is also negative, and
        // nodes with f_77279_ set are never returned.
        return neighbor != null && !neighbor.f_77279_ && (neighbor.f_77281_ >= 0.0F || current.f_77281_ < 0.0F);
    }

    @Override
    public void m_6802_() {
        super.m_6802_();
        this.virtualNodeCache.clear();
        this.summitMalusNodes.clear();
    }
}
