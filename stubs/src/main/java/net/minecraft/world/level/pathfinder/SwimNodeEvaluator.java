// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.SwimNodeEvaluator, written for SkullLIB as the
// evaluator of swimming mobs' navigation (subclassed by the mod's own swim evaluator).
package net.minecraft.world.level.pathfinder;

public class SwimNodeEvaluator extends NodeEvaluator {
    /** Whether the path may leave the water's surface. */
    protected final boolean allowBreaching;

    public SwimNodeEvaluator(boolean allowBreaching) {
        this.allowBreaching = allowBreaching;
    }

    /** The node for a cell a swimmer may use, or null; every cell is accepted here (no search runs). */
    protected Node m_262844_(int x, int y, int z) {
        return new Node(x, y, z);
    }
}
