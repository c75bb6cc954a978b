// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.NodeEvaluator, written for SkullLIB from the mod's calls.
// Decides which cells a mob can move through; there is no pathfinding here, so it decides nothing.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.level.BlockGetter;

public abstract class NodeEvaluator {
    /** The blocks the evaluator looks at (set by whoever prepares it for a search; none here). */
    protected BlockGetter f_77312_;
    protected NodeEvaluator() {
    }
}
