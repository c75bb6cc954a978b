/*
 * Finds a tree as the connected logs and leaves around a log, removes those blocks, optionally
 * puts saplings back at the base, and spawns a FallingTree entity that carries the removed shape.
 * chopAndSpawnTree drives the flow. It optionally walks down to the trunk base with findTrunkBase,
 * then runs bfsTreeSearch through a TreeSearchContext to collect positions and build a BlockNode
 * tree. It then clears those positions and calls placeSapling and spawnFallingTree. The search
 * hands its root node back through the one-slot rootHolder array in the context. findNearestLog,
 * findNearestTreePart and findIntersectedTreePart are separate lookups for a log or leaf near a
 * position or entity.
 */
package org.mivira.skulllib.server.entity.content.misc;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;

import lombok.NonNull;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.sort.DistSorter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreePlacerUtil {

    private static final Logger log = LoggerFactory.getLogger(TreePlacerUtil.class);
    /**
     * A singleton instance of TreePlacerUtil for general use.
     */
    public static final TreePlacerUtil INSTANCE = new TreePlacerUtil();

    public static final boolean DEBUG = false;

    /**
     * Precomputed neighbor offsets for 3D adjacency (excluding the center block).
     */
    private static final Vec3i[] NEIGHBOR_OFFSETS;

    static {
        // Holds the 26 positions of a 3x3x3 cube minus its center, with x outermost and z
        // innermost, so the search reaches diagonal neighbors as well as the six faces.
        Vec3i[] offsets = new Vec3i[26];
        int index = 0;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    offsets[index++] = new Vec3i(x, y, z);
                }
            }
        }
        NEIGHBOR_OFFSETS = offsets;
    }

    /**
     * Mapping of vanilla log blocks to their corresponding saplings.
     */
    public static final Map<Block, Block> VANILLA_SAPLING_MAP = Util.m_137469_(new HashMap<>(), map -> {
        // Each key is a log block and each value the sapling that placeSapling sets for it; log
        // blocks missing here get no sapling.
        map.put(Blocks.f_49999_, Blocks.f_50746_);
        map.put(Blocks.f_50000_, Blocks.f_50747_);
        map.put(Blocks.f_50001_, Blocks.f_50748_);
        map.put(Blocks.f_50002_, Blocks.f_50749_);
        map.put(Blocks.f_50003_, Blocks.f_50750_);
        map.put(Blocks.f_50004_, Blocks.f_50751_);
        map.put(Blocks.f_220832_, Blocks.f_220831_);
        map.put(Blocks.f_271170_, Blocks.f_271334_);
        map.put(Blocks.f_50695_, Blocks.f_50700_);
        map.put(Blocks.f_50686_, Blocks.f_50691_);
    });

    /**
     * Property for persistent leaves (won't decay).
     */
    private final BooleanProperty PERSISTENT = LeavesBlock.f_54419_;


    /**
     * Breadth-First Search (BFS) function for finding connected log and leaf blocks starting from a root position.
     */
    private final Function<TreeSearchContext, List<BlockPos>> bfsTreeSearch = ctx -> {
        // Holds mapping of positions to nodes for the tree structure
        Map<BlockPos, BlockNode> posToNode = new HashMap<>();

        // Holds mapping of positions to their distance from the trunk for leaf search logic
        Map<BlockPos, Integer> posToDist = new HashMap<>();

        // Queue for BFS traversal
        Queue<BlockPos> queue = new ArrayDeque<>();
        // Collects every accepted position in BFS order, root first; the caller removes exactly
        // these blocks.
        List<BlockPos> toRemove = new ArrayList<>();

        //Create root block (should be a log in most cases)
        BlockNode rootNode = new BlockNode(ctx.rootState, 0f, 0f, 0f, 0f, 0f, 0f, new BlockNode[0], new CompoundTag());
        // The root's node has zero offsets and is stored before the loop, so the root is never
        // re-added as someone's neighbor.
        posToNode.put(ctx.rootPos, rootNode);

        // Add root position to posToDist mappings
        posToDist.put(ctx.rootPos, 0);

        queue.add(ctx.rootPos);
        toRemove.add(ctx.rootPos);

        // Mutable position reused for neighbor lookups
        BlockPos.MutableBlockPos mutableNeighbor = new BlockPos.MutableBlockPos();

        // Visit all 26 neighbors of each queued position until the block limit is reached
        while (!queue.isEmpty() && posToNode.size() < ctx.options.getSize().getMaxBlocks()) {


            // The block limit is tested only before each dequeue, so expanding one position can
            // still add up to 26 nodes past getMaxBlocks().
            BlockPos pos = queue.poll();
            BlockNode treeNode = posToNode.get(pos);

            // 0 means the position is a log (the root also starts at 0); a leaf holds the number
            // of leaf steps back to the nearest log along its search path.
            int distToLog = posToDist.get(pos);

            for (Vec3i offset : NEIGHBOR_OFFSETS) {
                // The mutable position is reused for every neighbor to avoid allocation; lookups
                // in posToNode still work because BlockPos equality is by coordinates.
                mutableNeighbor.m_122178_(pos.m_123341_() + offset.m_123341_(), pos.m_123342_() + offset.m_123342_(), pos.m_123343_() + offset.m_123343_());

                // Skips positions already in the tree, so each block gets one node and one parent,
                // the first that reached it.
                if (posToNode.containsKey(mutableNeighbor)) continue;

                int dx = Math.abs(mutableNeighbor.m_123341_() - ctx.rootPos.m_123341_());
                // dy keeps its sign because the vertical bound below differs above and below the
                // root.
                int dy = mutableNeighbor.m_123342_() - ctx.rootPos.m_123342_();
                int dz = Math.abs(mutableNeighbor.m_123343_() - ctx.rootPos.m_123343_());

                // The box is asymmetric vertically: with getMaxRadius() 8, neighbors are kept from
                // 8 above down to 2 below the root (-8 / 4 = -2 in integer division), and up to 8
                // away on x and z.
                if (dx > ctx.options.getSize().getMaxRadius() ||
                    dz > ctx.options.getSize().getMaxRadius() ||
                    dy > ctx.options.getSize().getMaxRadius() ||
                    dy < -ctx.options.getSize().getMaxRadius() / 4) continue;
                BlockState neighborState = ctx.level.m_8055_(mutableNeighbor);
                boolean isLog = isLog(neighborState);
                // With isIgnorePlayerPlacedLeaves set, leaves whose PERSISTENT flag is true are
                // not followed.
                boolean isLeaf = ctx.options.isIncludeLeaves() && isLeaf(neighborState) && (!ctx.options.isIgnorePlayerPlacedLeaves() || !isNaturalLeaf(neighborState));

                // logs are only followed from logs; leaves are followed from logs or other leaves
                if ((isLog || isLeaf) && (distToLog == 0 || !isLog)) {
                    // Example with getMaxLeafDistance() 2: a leaf next to a log gets 1, the next
                    // leaf 2, and a third leaf in the chain would get 3 and is dropped; a log
                    // touching only leaves is never added from them.
                    int newDist = isLog ? 0 : distToLog + 1;
                    if (newDist <= ctx.options.getSize().getMaxLeafDistance()) {
                        // An immutable copy is stored because mutableNeighbor changes with the
                        // next offset.
                        BlockPos immutablePos = mutableNeighbor.m_7949_();
                        // The child's offset is relative to its parent's position, not to the
                        // root, so the node tree stores the shape as chained steps.
                        BlockNode neighborNode = new BlockNode(neighborState, offset.m_123341_(), offset.m_123342_(), offset.m_123343_(), 0f, 0f, 0f, new BlockNode[0], new CompoundTag());
                        treeNode.addChild(neighborNode);
                        posToNode.put(immutablePos, neighborNode);
                        posToDist.put(immutablePos, newDist);
                        queue.add(immutablePos);
                        toRemove.add(immutablePos);
                    }
                }
            }
        }

        // A Function returns one value, so the root node goes out through the caller's one-slot
        // array while the position list is the return value.
        ctx.rootHolder[0] = rootNode;
        return toRemove;
    };

    /**
     *  Chop a tree starting from a specified position, spawns tree and optionally places saplings.
     */
    @Nullable
    public <T extends FallingTree> T chopAndSpawnTree(@NotNull ServerLevel level, @NotNull BlockPos startPos, @NotNull EntityType<FallingTree> type) {
        // Uses TreeOptions.defaultOptions(); returns null in the same cases as the full overload.
        return chopAndSpawnTree(level, startPos, type, TreeOptions.defaultOptions());
    }

    /**
     * Chop a tree starting from a specified position, spawns tree and optionally places saplings.
     */
    @Nullable
    public <T extends FallingTree> T chopAndSpawnTree(@NotNull ServerLevel level, @NotNull BlockPos startPos, @NotNull EntityType<FallingTree> type, @NotNull TreeOptions options) {
        // Returns null without changing the world unless the start block is a log.
        if (!isLog(level.m_8055_(startPos))) return null;

        BlockPos rootPos = options.isFindTrunkBase() ? findTrunkBase(level, startPos) : startPos;
        BlockState rootState = level.m_8055_(rootPos);

        // Filled by bfsTreeSearch with the root BlockNode and read when spawning the entity.
        BlockNode[] rootHolder = new BlockNode[1]; // Rootholder to pass by reference




        List<BlockPos> toRemove = bfsTreeSearch.apply(new TreeSearchContext(level, rootPos, rootState, options, rootHolder));

        // Sapling placement of tree root
        List<BlockPos> baseLogs = new ArrayList<>();
        // Base logs are collected before removal because their block states are gone afterwards;
        // only logs at the root's height count, so a wide trunk gets a sapling at each log of its
        // bottom layer.
        if (options.isPlaceSapling()) {
            for (BlockPos pos : toRemove) {
                if (pos.m_123342_() == rootPos.m_123342_() && isLog(level.m_8055_(pos))) {
                    baseLogs.add(pos);
                }
            }
        }

        // Remove all blocks in tree
        toRemove.forEach(pos -> level.m_7471_(pos, false));

        // Place saplings
        if (options.isPlaceSapling()) {
            // Every sapling uses the root's log block, and saplings are placed only after removal
            // so their spots are already cleared.
            baseLogs.forEach(pos -> placeSapling(level, pos, rootState));
        }

        // Spawn the falling tree entity
        return spawnFallingTree(level, rootPos, type, rootHolder[0]);
    }

    private void placeSapling(@NonNull ServerLevel level, @NonNull BlockPos pos, @NonNull BlockState logState) {
        Block logBlock = logState.m_60734_();
        // Logs not in VANILLA_SAPLING_MAP leave the spot empty; the sapling's default state is set
        // only when its m_60710_ check at pos passes.
        if (VANILLA_SAPLING_MAP.containsKey(logBlock)) {
            BlockState state = VANILLA_SAPLING_MAP.get(logBlock).m_49966_();
            if (state.m_60710_(level, pos)) {
                level.m_46597_(pos, state);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends FallingTree> T spawnFallingTree(@NotNull ServerLevel level, @NotNull BlockPos rootPos, @NotNull EntityType<FallingTree> entityType, @NotNull BlockNode rootNode) {
        // The unchecked cast lets the caller choose T; a null here makes the whole chop return
        // null after the blocks are already removed.
        T tree = (T) entityType.m_20615_(level);
        if (tree == null) {
            return null;
        }
        // Centers the entity in the root block: a root at (10, 64, -3) spawns at (10.5, 64.5,
        // -2.5).
        double x = rootPos.m_123341_() + 0.5F;
        double y = rootPos.m_123342_() + 0.5F;
        double z = rootPos.m_123343_() + 0.5F;
        tree.m_6034_(x, y, z);
        // The same coordinates go into both fields paired with each axis, so all of them agree on
        // the spawn point.
        tree.f_19854_ = x;
        tree.f_19790_ = x;
        tree.f_19855_ = y;
        tree.f_19791_ = y;
        tree.f_19856_ = z;
        tree.f_19792_ = z;
        // The BlockNode tree is handed over before the entity is added to the level.
        tree.updateStructure(rootNode);
        tree.m_6210_();
        level.m_7967_(tree);
        return tree;
    }

    @NotNull
    public Optional<BlockPos> findNearestLog(@NotNull ServerLevel level, @NotNull BlockPos startPos) {
        BlockState startState = level.m_8055_(startPos);
        BlockPos result = null;

        // A log start is returned as is; a start that is neither log nor leaf yields empty.
        if (isLog(startState)) {
            result = startPos;
        } else if (isLeaf(startState)) {
            // Breadth-first through leaves along the six face directions, so the first log found
            // is among those the fewest steps away.
            Queue<BlockPos> queue = new ArrayDeque<>();
            Set<BlockPos> visited = new HashSet<>();
            queue.add(startPos);
            visited.add(startPos);

            while (!queue.isEmpty()) {
                BlockPos current = queue.poll();

                // Positions at m_123333_ distance 12 or more from startPos are dequeued but not
                // expanded, which bounds the search.
                if (current.m_123333_(startPos) < 12) {
                    for (Direction dir : Direction.values()) {
                        BlockPos neighbor = current.m_121945_(dir);
                        // visited.add returns false for positions already seen, so one call both
                        // marks and filters.
                        if (visited.add(neighbor)) {
                            BlockState state = level.m_8055_(neighbor);

                            if (isLog(state)) {
                                result = neighbor;
                                // Clearing the queue ends the outer loop; break only leaves the
                                // direction loop.
                                queue.clear();
                                break;
                            }else if (isLeaf(state)) {
                                queue.add(neighbor);
                            }
                        }
                    }
                }
            }
        }
        return Optional.ofNullable(result);
    }

    @NotNull
    public Optional<BlockPos> findNearestTreePart(@NotNull Entity entity, double radius) {
        // Every block position in the entity's box grown by radius is checked, so the cost grows
        // with the cube of radius.
        AABB area = entity.m_20191_().m_82400_(radius);
        // The nearest match is chosen by DistSorter against entity.m_20182_(); empty when nothing
        // qualifies.
        return BlockPos.MutableBlockPos
                .m_121990_(BlockPos.m_274561_(area.f_82288_, area.f_82289_, area.f_82290_), BlockPos.m_274561_(area.f_82291_, area.f_82292_, area.f_82293_))
                .map(BlockPos::m_7949_)
                .filter(pos -> {
                    BlockState state = entity.m_9236_().m_8055_(pos);
                    // Leaves count here only when their PERSISTENT flag is not set.
                    return isLog(state) || (isLeaf(state) && !isNaturalLeaf(state));
                })
                .min(DistSorter.forBlockPos(entity.m_20182_()));
    }

    @NotNull
    public BlockPos findTrunkBase(@NotNull ServerLevel level, @NotNull BlockPos startPos) {
        // Walks down the trunk: it steps straight down while the block below is a log, and
        // otherwise moves to a log beside the block below, trying the four horizontal directions
        // in Direction.Plane.HORIZONTAL order.
        BlockPos.MutableBlockPos current = startPos.m_122032_();
        boolean down;
        do {
            down = false;
            BlockPos below = current.m_7495_();
            if (!isLog(level.m_8055_(below))) {
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos side = below.m_121945_(dir);
                    if (isLog(level.m_8055_(side))) {
                        current.m_122190_(side);
                        down = true;
                        break;
                    }
                }
            } else {
                current.m_122173_(Direction.DOWN);
                down = true;
            }
        } while (down);
        // Each step lowers y by one, so the loop ends at the first height with no log below or
        // diagonally below; a start with neither is returned unchanged.
        return current.m_7949_();
    }



    /**
     * Finds a tree part that intersects with the given entity's bounding box (expanded by inflation).
     */
    @NotNull
    public Optional<BlockPos> findIntersectedTreePart(@NotNull Entity entity, double inflation) {
        // Returns the first qualifying position in iteration order, not the nearest; leaves count
        // only when they lack PERSISTENT or have it false.
        AABB area = entity.m_20191_().m_82400_(inflation);
        return BlockPos.m_121886_(Mth.m_14107_(area.f_82288_), Mth.m_14107_(area.f_82289_), Mth.m_14107_(area.f_82290_), Mth.m_14107_(area.f_82291_), Mth.m_14107_(area.f_82292_), Mth.m_14107_(area.f_82293_))
                .filter(pos -> {
                    BlockState state = entity.m_9236_().m_8055_(pos);
                    return isLog(state) || (isLeaf(state) && (!state.m_61138_(PERSISTENT) || !state.m_61143_(PERSISTENT)));
                })
                .findFirst()
                .map(BlockPos::m_7949_);
    }

    /**
     * Checks if the given BlockState is a log.
     */
    private boolean isLog(@NotNull BlockState state) {
        // Membership in the block tag BlockTags.f_13106_ decides; the same test gates chopping,
        // the tree search and findTrunkBase.
        return state.m_204336_(BlockTags.f_13106_);
    }

    /**
     * Checks if the given BlockState is a leaf.
     */
    private boolean isLeaf(@NotNull BlockState state) {
        // Membership in the block tag BlockTags.f_13035_ decides.
        return state.m_204336_(BlockTags.f_13035_);
    }

    /**
     * Checks if the given BlockState has the persistent flag set.
     */
    private boolean isNaturalLeaf(@NotNull BlockState state) {
        // True only when the state has PERSISTENT and it is set; the search and
        // findNearestTreePart skip leaves for which this is true.
        return state.m_61138_(PERSISTENT) && state.m_61143_(PERSISTENT);
    }

    // Private constructor to enforce singleton pattern.
    private TreePlacerUtil() {
    }


}
