// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathFinder, written for SkullLIB from the mod's calls.
// Searches paths with a node evaluator; there is no pathfinding here, so it only holds its settings.
package net.minecraft.world.level.pathfinder;

public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }
}
