/*
 * Adds two path adjustments to the inherited ground navigator. The m_7638_ override runs the
 * inherited step first. It then calls m_77374_ on the path if the next target is within 0.75 times
 * the mob's m_20205_ value, or within 1.5 times that distance while lying behind the look vector.
 * m_7636_ passes the farthest nearby node that m_262402_ accepts to m_77393_. It then applies a
 * reach test that uses the supplier.
 */
package org.mivira.skulllib.server.entity;

import java.util.function.DoubleSupplier;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A ground navigator implementation that avoids sharp turns.
 * It steers only toward upcoming nodes if there is a straight line to this point.
 */
public class InertialNavigation extends GroundPathNavigation {

    /**
     * Read on every m_7636_ call, so the reach distance can change from tick to tick.
     */
    private final DoubleSupplier reachSupplier;

    public InertialNavigation(@NotNull Mob mob, @NotNull DoubleSupplier reachSupplier) {
        super(mob, mob.m_9236_());
        this.reachSupplier = reachSupplier;
        m_7008_(true);
    }

    @Override
    public void m_7638_() {
        super.m_7638_();

        if (this.f_26496_ != null && !this.f_26496_.m_77392_()) {
            Vec3 mobPos = this.f_26494_.m_20182_();
            Vec3 nextTarget = this.f_26496_.m_77380_(this.f_26494_);

            // With m_20205_ at 1.0, this radius is 0.75, and the behind-the-mob check below widens
            // it to 1.125.
            double lookAheadRadius = this.f_26494_.m_20205_() * 0.75;

            if (mobPos.m_82509_(nextTarget, lookAheadRadius)) {
                this.f_26496_.m_77374_();
                // Returning here stops the facing-away check below from calling m_77374_ a second
                // time on the same tick.
                return;
            }

            Vec3 dirToTarget = nextTarget.m_82546_(mobPos).m_82541_();
            Vec3 lookVec = this.f_26494_.m_20252_(1.0F);

            // The sign of a dot product does not depend on vector length, so a negative value
            // means the target is more than 90 degrees off the look vector.
            if (dirToTarget.m_82526_(lookVec) < 0 && mobPos.m_82509_(nextTarget, lookAheadRadius * 1.5)) {
                this.f_26496_.m_77374_();
            }
        }
    }

    @Override
    protected void m_7636_() {
        if (this.f_26496_ == null) return;

        Vec3 mobPos = this.m_7475_();
        int nextIdx = this.f_26496_.m_77399_();

        // An m_20205_ value of 1.0 gives max(3, 2.5) = 3, and 2.0 gives 5.
        int lookAheadBlocks = (int)Math.max(3.0F, this.f_26494_.m_20205_() * 2.5F);
        // For example, a next index of 4, a look-ahead of 5 and an m_77398_() of 7 give min(9, 6)
        // = 6, the last index.
        int maxLookAhead = Math.min(nextIdx + lookAheadBlocks, this.f_26496_.m_77398_() - 1);

        // The scan runs from the farthest candidate down, so the first node that m_262402_ accepts
        // is the farthest usable one.
        for (int i = maxLookAhead; i > nextIdx; --i) {
            Vec3 futurePos = Vec3.m_82539_(this.f_26496_.m_77396_(i));

            if (!futurePos.m_82509_(mobPos, (double)lookAheadBlocks * 2.0)) continue;

            if (this.m_262402_(this.f_26494_, mobPos, futurePos, false)) {
                this.f_26496_.m_77393_(i);
                break;
            }
        }

        double reach = this.reachSupplier.getAsDouble();
        Vec3 nextNodePos = this.f_26496_.m_77400_().m_252807_();

        double dx = this.f_26494_.m_20185_() - nextNodePos.f_82479_;
        double dz = this.f_26494_.m_20189_() - nextNodePos.f_82481_;
        double dy = Math.abs(this.f_26494_.m_20186_() - nextNodePos.f_82480_);

        // Squaring both sides avoids a square root. With reach 0.5, offsets of 0.3 and 0.3 give
        // 0.18, which is below 0.25.
        if (dx * dx + dz * dz < reach * reach && dy < (double)this.f_26494_.m_20206_() * 0.8) this.f_26496_.m_77374_();

        // As the inherited path-following does, so a mob that makes no progress drops its path.
        this.m_6481_(mobPos);
    }
}
