/*
 * Starts a ram toward the mob's current target through a RamController, but only when the cooldown
 * tag is zero or less, no ram is underway, the target is alive, its m_20280_ distance lies between
 * the two stored bounds and the controller judges the direction safe under the given options.
 * Starting also sets the cooldown tag. The goal then continues only while the controller still
 * holds a ram direction, so the controller's own state decides when the ram ends.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.attack;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.mivira.skulllib.server.entity.ai.misc.RamController;
import org.mivira.skulllib.server.tag.EntityTag;

public class RamAttackGoal<T extends PathfinderMob> extends Goal {

    private final T mob;
    private final RamController<T> ram;
    private final EntityTag<Integer> cooldownTag;
    private final RamController.Options options;
    private final double minDistanceSqr, maxDistanceSqr;
    private final int cooldownValue;

    /**
     * Set by m_8036_ and read by m_8056_, so m_8056_ relies on m_8036_ having run first.
     */
    private LivingEntity target;

    public RamAttackGoal(T mob, RamController<T> ram, EntityTag<Integer> cooldownTag, RamController.Options options, float minDist, float maxDist, int cooldownTicks) {
        this.mob = mob;
        this.ram = ram;
        this.cooldownTag = cooldownTag;
        this.options = options;
        this.minDistanceSqr = Mth.m_14207_(minDist);
        this.maxDistanceSqr = Mth.m_14207_(maxDist);
        this.cooldownValue = cooldownTicks;

        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldownTag.get(mob) > 0 || ram.getRamDir() != null) return false; //cooldown or already ramming
        this.target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false; //no target
        double distSqr = mob.m_20280_(target);
        if (distSqr < minDistanceSqr || distSqr > maxDistanceSqr) return false; //not in distance

        return ram.isSafeToRam(ram.calculateDirectionTo(target), options);
    }

    @Override
    public void m_8056_() {
        // The direction is computed again here rather than reused from the safety check in
        // m_8036_.
        Vec3 dir = ram.calculateDirectionTo(target);
        ram.startRam(dir, 100); //max 5 seconds duration
        cooldownTag.set(mob, cooldownValue);
    }

    @Override
    public boolean m_8045_() {
        return ram.getRamDir() != null; //until the ram controller is done
    }
}
