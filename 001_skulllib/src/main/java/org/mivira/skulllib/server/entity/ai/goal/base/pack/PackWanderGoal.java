/*
 * Moves a pack as a group. Only the leader picks a random land target, which it stores in its pack
 * controller. Followers read that target through the leader's controller and head for a slot
 * around it. Because the target is shared, when the leader's goal stops and clears it, the
 * followers' goals end at their next continuation check. A ridden mob never starts the goal, and
 * calling trigger makes the leader skip the random wait at its next start check.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.pack;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.IPackAnimal;
import org.mivira.skulllib.server.entity.PackController;

public class PackWanderGoal<T extends PathfinderMob & IPackAnimal> extends Goal {
    private final T mob;
    private final double speed;
    private final int interval;
    private final float spacing;
    private boolean forceTrigger;

    public PackWanderGoal(T mob, double speed, int interval, float spacing) {
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        this.mob = mob;
        this.speed = speed;
        this.interval = interval;
        this.spacing = spacing;
    }

    /**
     * Only the leader picks a wander target. Followers react only to the target stored in the
     * leader's pack controller.
     */
    public boolean m_8036_() {
        PackController<T> controller = (PackController<T>) this.mob.getPackController();
        if (this.mob.m_20160_()) {
            return false;
        } else if (controller.isLeader()) {
            if (controller.getWanderTarget() != null) {
                return true;
            } else {
                // Without a forced trigger, the leader picks a target only on a random roll of
                // about one in the tick-adjusted interval. The force flag is cleared only once a
                // target is actually found, so a failed search leaves it armed.
                if (!this.forceTrigger && this.mob.m_217043_().m_188503_(Goal.m_186073_(this.interval)) != 0) {
                    return false;
                } else {
                    Vec3 target = LandRandomPos.m_148488_(this.mob, 15, 7);
                    if (target != null) {
                        controller.setWanderTarget(target);
                        this.forceTrigger = false;
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else if (controller.hasLeader()) {
            Vec3 packTarget = this.packTarget(controller);
            // A follower moves only when it is farther from the shared target than spacing. Both
            // sides are squared, so spacing 3 compares the squared distance against 9.
            return packTarget != null && this.mob.m_20238_(packTarget) > (double)Mth.m_14207_(this.spacing);
        } else {
            return false;
        }
    }

    public void m_8056_() {
        PackController<T> controller = (PackController<T>) this.mob.getPackController();
        Vec3 target = this.packTarget(controller);
        if (target != null) {
            if (controller.isLeader()) {
                this.mob.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, this.speed);
            } else {
                Vec3 pos = this.getSlotPosition(target, controller);
                this.mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.speed);
            }
        }

    }

    public boolean m_8045_() {
        // Keeps running while a shared target exists and navigation still has a path to follow.
        return this.packTarget(this.mob.getPackController()) != null && !this.mob.m_21573_().m_26571_();
    }

    /**
     * The target the leader stored in its own controller; a follower reads it from there.
     */
    @Nullable
    private Vec3 packTarget(@NotNull PackController<?> controller) {
        return controller.isLeader() ? controller.getWanderTarget() : controller.getLeader().getPackController().getWanderTarget();
    }

    public void m_8041_() {
        PackController<T> controller = (PackController<T>) this.mob.getPackController();
        if (controller.isLeader()) {
            // Clearing the stored target is what releases the followers, because their target
            // lookup then returns null.
            controller.setWanderTarget(null);
        }

        this.mob.m_21573_().m_26573_();
    }

    public void trigger() {
        this.forceTrigger = true;
    }

    @NotNull
    private Vec3 getSlotPosition(Vec3 target, @NotNull PackController<T> controller) {
        if (controller.hasLeader()) {
            T leader = controller.getLeader();
            PackController<T> leaderController = (PackController<T>) leader.getPackController();
            int index = leaderController.getMembers().indexOf(this.mob);
            if (index == -1) {
                return target;
            }

            // Slots sit on a circle of radius spacing around the target, 45 degrees apart: index 0
            // lies on +X, index 2 on +Z, and index 8 wraps back onto index 0's slot.
            double angle = (double)((float)index * ((float)Math.PI / 4F));
            double x = target.f_82479_ + Math.cos(angle) * (double)this.spacing;
            double z = target.f_82481_ + Math.sin(angle) * (double)this.spacing;
            return new Vec3(x, target.f_82480_, z);
        } else {
            return target;
        }
    }
}
