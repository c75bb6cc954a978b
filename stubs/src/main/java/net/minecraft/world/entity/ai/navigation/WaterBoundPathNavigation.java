// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation, written for SkullLIB from the mod's calls.
// The navigation of swimming mobs: paths only while in water, measured from the middle of the body.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.SwimNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class WaterBoundPathNavigation extends PathNavigation {
    public WaterBoundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder m_5532_(int maxVisitedNodes) {
        f_26508_ = new SwimNodeEvaluator(false);
        return new PathFinder(f_26508_, maxVisitedNodes);
    }

    @Override
    protected boolean m_7632_() {
        return f_26494_.m_20069_();
    }

    @Override
    protected Vec3 m_7475_() {
        return new Vec3(f_26494_.m_20185_(), f_26494_.m_20227_(0.5), f_26494_.m_20189_());
    }
}
