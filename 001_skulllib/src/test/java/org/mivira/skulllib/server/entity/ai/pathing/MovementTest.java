/*
 * Checks that the library's land and water move controls steer a mob to a destination due east of
 * where it spawns. Each test lays its own terrain and makes sure the expected controller is in
 * place. The land test sets a path through the navigation, and the water test uses
 * WaterMoves.goTo. Both tests then use headsEastTo, which ticks until the mob arrives within reach
 * and requires it to face east within 20 degrees, with its body turned within 15 degrees of its
 * facing.
 */
package org.mivira.skulllib.server.entity.ai.pathing;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.EntityMixinSteps;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoveControl;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoves;
import org.mivira.skulllib.server.entity.test.land.SkullTyrant;
import org.mivira.skulllib.server.entity.test.water.SabertoothSalmon;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class MovementTest {
	private static Launcher host;
	private static ServerLevel level;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		level = host.getPlayer().m_284548_();
		host.getPlayer().m_6034_(0.5, 64, 500.5);
	}

	/** Ticks until the mob is within reach of the target (at most 200 ticks); east is a yaw of -90. */
	private static void headsEastTo(Mob mob, Vec3 target, double reach) {
		// Stops ticking as soon as the mob is within reach, so a mob that arrives early is not
		// carried past the target. The 200-tick cap means one that never arrives fails the next
		// assertion.
		for (int i = 0; i < 200 && mob.m_20182_().m_82554_(target) > reach; i++) {
			host.tick();
		}
		assertTrue(mob.m_20182_().m_82554_(target) <= reach, mob.m_20182_() + " should reach " + target);
		// Adding 90 maps east's yaw of -90 to 0. For example, a yaw of -100 gives -10, which is
		// within the 20 allowed.
		assertEquals(0.0, Mth.m_14177_(mob.m_146908_() + 90.0F), 20.0, "it turned east");
		assertEquals(0.0, Mth.m_14177_(mob.f_20883_ - mob.m_146908_()), 15.0, "its body follows");
	}

	@Test
	void landMoveControlSteersToItsPathsEnd() {
		// A stone strip at y 63 from x -5 to 40 and z -5 to 5, covering the tyrant's whole
		// 20-block path.
		for (int x = -5; x <= 40; x++) {
			for (int z = -5; z <= 5; z++) {
				level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
			}
		}
		SkullTyrant tyrant = EntityMixinSteps.spawn(SLIBEntities.SKULL_TYRANT.get(), level, 0.5, 64, 0.5);
		// One tick before the check, so the tyrant's move control is in place.
		host.tick();
		assertInstanceOf(DirectionalMoveControl.class, tyrant.m_21566_());

		// The path to 20 blocks east must be found before the steering is checked.
		assertTrue(tyrant.m_21573_().m_26519_(20.5, 64, 0.5, 1.0));

		headsEastTo(tyrant, new Vec3(20.5, 64, 0.5), 1.0);
	}

	@Test
	void waterMoveControlSteersToItsGoal() {
		// A basin from x -108 to -82 and z -6 to 6, with a stone bottom at y 59 and water from y
		// 60 to 66, deep enough to hold the salmon's start at y 63 and its goal at y 62.
		for (int x = -108; x <= -82; x++) {
			for (int z = -6; z <= 6; z++) {
				level.m_46597_(new BlockPos(x, 59, z), Blocks.f_50069_.m_49966_());
				for (int y = 60; y <= 66; y++) {
					level.m_46597_(new BlockPos(x, y, z), Blocks.f_49990_.m_49966_());
				}
			}
		}
		SabertoothSalmon salmon = EntityMixinSteps.spawn(SLIBEntities.SABERTOOTH_SALMON.get(), level, -104.5, 63, 0.5);
		// Its goals are cleared so nothing but the goTo call below drives it.
		salmon.f_21345_.m_148105_().clear();
		host.tick();
		assertInstanceOf(WaterMoveControl.class, salmon.m_21566_());

		assertTrue(WaterMoves.goTo(salmon, -88.5, 62, 0.5, 1.0));

		// The water goal is 16 blocks east. Arrival allows 2.5 blocks, looser than the tyrant's
		// 1.0.
		headsEastTo(salmon, new Vec3(-88.5, 62, 0.5), 2.5);
	}
}
