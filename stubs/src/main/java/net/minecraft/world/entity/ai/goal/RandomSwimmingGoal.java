// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomSwimmingGoal, written for SkullLIB from the mod's calls.
// A random stroll for swimmers: the target is a random position around the mob.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        super(mob, speedModifier, interval);
    }
}
