/*
 * Sends a BaseAnimal toward a nearby covered spot. m_8036_ refuses when the animal has an m_5448_
 * entity, when the level's m_46471_ is false, when the biome at its block has Precipitation NONE,
 * or when m_45527_ is false there. setWantedPos copies the result of getHidePos into wantedX/Y/Z,
 * which m_8056_ and m_8037_ hand to the navigation. getHidePos tries fixed rings of offsets
 * through findStablePointInArea, where each spot must pass isValidHideout and a path test, and
 * falls back to random spots from findBackupPos.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.avoid;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLIBAvoidRainGoal<T extends BaseAnimal<T>> extends Goal {
	private static final Logger log = LoggerFactory.getLogger(SLIBAvoidRainGoal.class);
	protected final BaseAnimal<T> animal;
	protected final float speedModifier;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;
	/**
	 * Counts down the calls between re-picks while the navigation reports m_26571_. m_8056_ sets
	 * it to 0, so the first such call picks a spot at once.
	 */
	protected int strollTimer;

	public SLIBAvoidRainGoal(BaseAnimal<T> animal, float speedModifier) {
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
		this.animal = animal;
		this.speedModifier = speedModifier;
	}

	@Override
	public boolean m_8036_() {
		Level level = animal.m_9236_();
		BlockPos posSelf = animal.m_20183_();
		if (animal.m_5448_() != null || !level.m_46471_()
				|| level.m_204166_(posSelf).m_203334_().m_264600_(posSelf) == Biome.Precipitation.NONE || !level.m_45527_(posSelf)
		) return false;
		return setWantedPos();
	}

	protected boolean setWantedPos() {
		Vec3 vector3d = this.getHidePos();
		// On null, the wanted fields keep their previous values.
		if (vector3d == null) return false;
		this.wantedX = vector3d.f_82479_;
		this.wantedY = vector3d.f_82480_;
		this.wantedZ = vector3d.f_82481_;
		return true;
	}

	@Override
	public boolean m_8045_() {
		Level level = animal.m_9236_();
		BlockPos posSelf = animal.m_20183_();
		if (animal.m_21573_().m_26571_() || !level.m_46471_()) return false;
		return level.m_45527_(posSelf);
	}

	@Override
	public void m_8056_() {
		this.strollTimer = 0;
		animal.m_21573_().m_26519_(this.wantedX, this.wantedY, this.wantedZ, this.speedModifier);
	}

	@Override
	public void m_8037_() {
		if (animal.m_21573_().m_26571_())
		{
			if (this.strollTimer <= 0)
			{
				if (setWantedPos())
					animal.m_21573_().m_26519_(wantedX, wantedY, wantedZ, this.speedModifier);
				// The timer resets even when no spot was found, so the next attempt waits 40 plus
				// m_188503_(60) calls; a draw of 30 gives 70.
				this.strollTimer = 40 + animal.m_217043_().m_188503_(60);
			}
			else
				this.strollTimer--;
		}
	}

	@Override
	public void m_8041_() {
		this.strollTimer = 0;
		animal.m_21573_().m_26573_();
	}

	@Nullable
	protected Vec3 getHidePos() {
		BlockPos root = animal.m_20183_();
		Level level = animal.m_9236_();

		// Search outward in rings, checking straight and diagonal offsets for a roofed spot
		for (int distance = 2; distance <= 16; distance += 2) {
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				// Distances 2, 4 and so on up to 16 give eight rings. In each ring, every
				// horizontal direction tries its straight spot before its diagonal one, and the
				// first success returns, so nearer rings always win.
				BlockPos pos = root.m_5484_(dir, distance);

				if (!level.m_46758_(pos)) {
					Vec3 safePoint = findStablePointInArea(level, pos);
					if (safePoint != null) return safePoint;
				}

				// The diagonal step is half the distance along dir.m_122427_(); at distance 6 it
				// adds 3.
				BlockPos diagPos = pos.m_5484_(dir.m_122427_(), distance / 2);
				if (!level.m_46758_(diagPos)) {
					Vec3 shelter = findStablePointInArea(level, diagPos);
					if (shelter != null) return shelter;
				}
			}
		}

		return findBackupPos(level, root);
	}

	@Nullable
	protected Vec3 findStablePointInArea(@NotNull Level level, @NotNull BlockPos areaCenter) {
		BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				// Each center yields 36 spots: a 3 by 3 block of columns, with y running from 1
				// above down to 2 below and changing fastest.
				for (int y = 1; y >= -2; y--) {
					mutable.m_122178_(
							areaCenter.m_123341_() + x,
							areaCenter.m_123342_() + y,
							areaCenter.m_123343_() + z
					);

					if (isValidHideout(level, mutable)) {
						// A spot must also get a non-null path from m_7864_ with 0 whose m_77403_
						// is true; passing isValidHideout alone is not enough.
						Path path = animal.m_21573_().m_7864_(mutable, 0);
						if (path != null && path.m_77403_()) {
							return Vec3.m_82539_(mutable);
						}
					}
				}
			}
		}

		return null;
	}

	protected boolean isValidHideout(@NotNull Level level, @Nullable BlockPos pos) {
		// The height is rounded up: 1.4 gives 2, so the spots at pos and one above must both pass
		// the m_83281_ shape test. A height of 0 skips the loop and accepts pos.
		int mobHeight = (int) Math.ceil(animal.m_20206_());
		for (int i = 0; i < mobHeight; i++) {
			if (level.m_46758_(pos) || !level.m_8055_(pos.m_7495_()).m_280296_() ||
					!level.m_8055_(pos.m_6630_(i)).m_60812_(level, pos.m_6630_(i)).m_83281_()) {
				return false;
			}
		}
		return true;
	}

	@Nullable
	protected Vec3 findBackupPos(@NotNull Level level, @NotNull BlockPos root) {
		RandomSource rand = animal.m_217043_();
		for (int i = 0; i < 10; i++) {
			BlockPos pos = root.m_7918_(
					rand.m_188503_(26) - 13,
					rand.m_188503_(4) - 2,
					rand.m_188503_(26) - 13
			);
			// Only isValidHideout is checked here, with no path test, unlike
			// findStablePointInArea.
			if (isValidHideout(level, pos)) return Vec3.m_82539_(pos);
		}
		// Null after ten misses, which makes setWantedPos and m_8036_ return false.
		return null;
	}
}
