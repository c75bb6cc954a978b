// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.AvoidEntityGoal, written for SkullLIB from the mod's calls.
// Runs from the nearest entity of a class within reach: a path to a point away from it, walked at the walking speed.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    protected T f_25016_;
    protected final float f_25017_;
    protected Path f_25018_;
    protected final PathNavigation f_25019_;
    private final Class<T> avoidClass;
    private final double walkSpeed;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
        this.f_25015_ = mob;
        this.avoidClass = avoidClass;
        this.f_25017_ = maxDist;
        // sprintSpeed is ignored: Minecraft switches to it when the avoided entity is within 7
        // blocks, while this stub walks at walkSpeed throughout.
        this.walkSpeed = walkSpeed;
        this.f_25019_ = mob.m_21573_();
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        f_25016_ = f_25015_.m_9236_().m_45963_(avoidClass, TargetingConditions.m_148353_(), f_25015_, f_25015_.m_20185_(),
                f_25015_.m_20186_(), f_25015_.m_20189_(), f_25015_.m_20191_().m_82377_(f_25017_, 3.0, f_25017_));
        if (f_25016_ == null) {
            return false;
        }
        Vec3 away = DefaultRandomPos.m_148407_(f_25015_, 16, 7, f_25016_.m_20182_());
        if (away == null || f_25016_.m_20238_(away) < f_25016_.m_20280_(f_25015_)) {
            return false;
        }
        f_25018_ = f_25019_.m_26524_(away.f_82479_, away.f_82480_, away.f_82481_, 0);
        return f_25018_ != null;
    }

    @Override
    public boolean m_8045_() {
        return !f_25019_.m_26571_();
    }

    @Override
    public void m_8056_() {
        f_25019_.m_26536_(f_25018_, walkSpeed);
    }

    @Override
    public void m_8041_() {
        f_25016_ = null;
    }
}
