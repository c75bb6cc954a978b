/*
 * Follows a ground path and advances nodes early. m_7638_ runs the inherited tick, then skips the
 * next node if it is close, or close and behind the look direction. m_7636_ jumps ahead to the
 * farthest nearby node that passes m_262402_. It then uses the supplied reach to advance one more
 * node.
 */
package org.mivira.skulllib.server.entity.ai.pathing;

import java.util.function.DoubleSupplier;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class InertialNavigation extends GroundPathNavigation
{
	/**
	 * Read on every m_7636_ call, so the reach can change while a path is being followed.
	 */
	private final DoubleSupplier reachSupplier;

	public InertialNavigation(@NotNull Mob mob, @NotNull DoubleSupplier reachSupplier)
	{
		super(mob, mob.f_19853_);
		this.reachSupplier = reachSupplier;
		this.m_7008_(true);
	}

	@Override
	public void m_7638_()
	{
		super.m_7638_();

		if (this.f_26496_ == null || this.f_26496_.m_77392_()) return;

		Vec3 mobPos = this.f_26494_.m_20182_();
		Vec3 nextTarget = this.f_26496_.m_77380_(this.f_26494_);

		// With m_20205_() of 0.6, a node is passed within 0.45 blocks, or within 0.675 if it lies
		// behind the look direction.
		double lookAheadRadius = this.f_26494_.m_20205_() * 0.75d;

		if (mobPos.m_82509_(nextTarget, lookAheadRadius))
		{
            this.f_26496_.m_77374_();
            return;
        }

		Vec3 dirToTarget = nextTarget.m_82546_(mobPos).m_82541_();
		Vec3 lookVec = this.f_26494_.m_20252_(1.0f);

		// Skip a node that is already behind the mob and close by
		if (dirToTarget.m_82526_(lookVec) < 0.0d && mobPos.m_82509_(nextTarget, lookAheadRadius * 1.5d))
			this.f_26496_.m_77374_();
	}

	@Override
	protected void m_7636_()
	{
		if (this.f_26496_ == null) return;

		Vec3 mobPos = this.m_7475_();
		int nextIdx = this.f_26496_.m_77399_();
		// Width 0.6 gives max(3, 1.5) = 3. With next index 4 on a 10-node path, indices 7, 6 and 5
		// are tried in that order, farthest first.
		int lookAheadBlocks = (int) Math.max(3.0f, this.f_26494_.m_20205_() * 2.5f);
		int maxLookAhead = Math.min(nextIdx + lookAheadBlocks, this.f_26496_.m_77398_() - 1);

		for (int i = maxLookAhead; i > nextIdx; i--)
		{
            Vec3 futurePos = Vec3.m_82539_(this.f_26496_.m_77396_(i));
			if (!futurePos.m_82509_(mobPos, lookAheadBlocks * 2.0d)) continue;

			if (m_262402_(this.f_26494_, mobPos, futurePos, false))
			{
                this.f_26496_.m_77393_(i);
                break;
            }
        }

		double reach = this.reachSupplier.getAsDouble();
		Vec3 nextNodePos = this.f_26496_.m_77400_().m_252807_();
		double dx = this.f_26494_.m_20185_() - nextNodePos.f_82479_;
		double dz = this.f_26494_.m_20189_() - nextNodePos.f_82481_;
		double dy = Math.abs(this.f_26494_.m_20186_() - nextNodePos.f_82480_);

		// Tests the node chosen above, so reach applies after any look-ahead skip; the height test
		// allows up to 80% of m_20206_().
		if ((dx * dx) + (dz * dz) < (reach * reach) && dy < this.f_26494_.m_20206_() * 0.8d)
			this.f_26496_.m_77374_();

		// As the inherited path-following does, so a mob that makes no progress drops its path.
		this.m_6481_(mobPos);
	}
}
