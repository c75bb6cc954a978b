// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.WalkNodeEvaluator, written for SkullLIB as the
// evaluator of walking mobs' navigation.
package net.minecraft.world.level.pathfinder;

public class WalkNodeEvaluator extends NodeEvaluator {
}
