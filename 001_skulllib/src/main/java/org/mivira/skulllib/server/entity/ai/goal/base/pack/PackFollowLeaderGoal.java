/*
 * Keeps a pack member in a formation slot behind its leader. The start check measures the member's
 * distance to its slot, and the tick update repaths to that slot every few ticks. The slot comes
 * from the member's index in the leader's member list.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.pack;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.IPackAnimal;
import org.mivira.skulllib.server.entity.PackController;

public class PackFollowLeaderGoal<T extends Mob & IPackAnimal> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final float spacing;
    private int timeToRecalcPath;

    public PackFollowLeaderGoal(T mob, double speedModifier, float spacing) {
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.spacing = spacing;
    }

    public boolean m_8036_() {
        final PackController<T> controller = (PackController<T>) this.mob.getPackController();
        if (!controller.hasLeader()) {
            return false;
        } else {
            final T leader = controller.getLeader();
            // Starts only when the member is more than 1.5 blocks from its slot, since 2.25 is
            // that distance squared.
            return leader != null && leader.m_6084_() && this.mob.m_20238_(this.getSlotPosition(leader)) > 2.25D;
        }
    }

    public void m_8037_() {
        final PackController<T> controller = (PackController<T>) this.mob.getPackController();
        final T leader = controller.getLeader();
        if (leader != null) {
            // The counter starts at zero, so the first tick paths at once; after that, repathing
            // waits about ten ticks.
            if (--this.timeToRecalcPath <= 0) {
                this.timeToRecalcPath = this.m_183277_(10);
                final Vec3 pos = this.getSlotPosition(leader);
                this.mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.speedModifier);
            }

        }
    }

    @NotNull
    private Vec3 getSlotPosition(@NotNull T leader) {
        PackController<T> leaderController = (PackController<T>) leader.getPackController();
        int index = leaderController.getMembers().indexOf(this.mob);
        // A mob missing from the leader's list heads for the leader's own position.
        if (index == -1) {
            return leader.m_20182_();
        } else {
            // Even indices sit 135 degrees to one side of the leader's body rotation and odd ones
            // to the other. Distance grows with the index: with spacing 2, index 0 is 2 blocks
            // out, index 1 is 3 and index 3 is 5.
            float angleOffset = index % 2 == 0 ? 135.0F : -135.0F;
            float totalAngle = (leader.f_20883_ + angleOffset) * ((float)Math.PI / 180F);
            double dist = (index / 2.0 + 1.0) * this.spacing;
            double x = leader.m_20185_() + -Math.sin(totalAngle) * dist;
            double y = leader.m_20186_();
            double z = leader.m_20189_() + Math.cos(totalAngle) * dist;
            return new Vec3(x, y, z);
        }
    }
}
