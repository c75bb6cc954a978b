/*
 * Checks the library's registered test mobs on one shared dedicated server: their base attributes,
 * that their goals actually run, the berserker's sleep sequence, and the salmon's swimming through
 * its own navigation and swim goal. The class setup builds one water pool that both salmon spawns
 * use, while the land mobs stand at the origin or at (200.5, 200.5). The first test hands the
 * player two items, keeps it healed while mobs may attack it, and takes the items back at its end.
 */
package org.mivira.skulllib.server.entity.test;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.EntityMixinSteps;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.ai.goal.base.water.SmoothSwimGoal;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import org.mivira.skulllib.server.entity.test.water.SabertoothSalmon;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class TestMobsTest {
	private static Launcher host;
	private static ServerLevel level;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		level = host.getPlayer().m_284548_();
		// A pool for the salmon, wider than it swims in the tests (the stand-in has no walls to stop it).
		for (int x = -124; x <= -76; x++) {
			for (int z = -24; z <= 24; z++) {
				// A stone bottom at y 59 with water from y 60 to 66 over x -124 to -76 and z -24
				// to 24, so salmon spawned at y 63 are submerged.
				level.m_46597_(new BlockPos(x, 59, z), Blocks.f_50069_.m_49966_());
				for (int y = 60; y <= 66; y++) {
					level.m_46597_(new BlockPos(x, y, z), Blocks.f_49990_.m_49966_());
				}
			}
		}
	}

	@Test
	void registeredTestMobsHaveTheirAttributesAndTickTheirGoals() {
		// The player stands 4 blocks along z from the land mobs at the origin.
		host.getPlayer().m_6034_(0.5, 64, 4.5);
		host.getPlayer().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42579_));
		host.getPlayer().m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42485_));
		List<EntityType<? extends Mob>> types = List.of(SLIBEntities.EIEIEI.get(), SLIBEntities.BAD_OMEN.get(),
				SLIBEntities.SKULL_TYRANT.get(), SLIBEntities.SKULLSAURUS.get(), SLIBEntities.SKULL_BERSERKER.get(),
				SLIBEntities.SABERTOOTH_SALMON.get(), SLIBEntities.BEHOLDER.get(), SLIBEntities.BROOM.get());
		// The salmon goes into the pool at x -95.5; the other seven mobs all spawn at (0.5, 64,
		// 0.5).
		List<Mob> mobs = types.stream().<Mob>map(type -> type == SLIBEntities.SABERTOOTH_SALMON.get()
				? EntityMixinSteps.spawn(type, level, -95.5, 63, 0.5) : EntityMixinSteps.spawn(type, level, 0.5, 64, 0.5)).toList();

		for (Mob mob : mobs) {
			// EiEiEi's value is 10, every other mob's is 20, and each mob must also start at full
			// health with 48 for the second attribute checked.
			assertEquals(mob instanceof EiEiEi ? 10.0 : 20.0, mob.m_21133_(Attributes.f_22276_), mob.toString());
			assertEquals(mob.m_21233_(), mob.m_21223_());
			assertEquals(48.0, mob.m_21133_(Attributes.f_22277_));
		}
		Set<Mob> ranGoals = new HashSet<>();
		// Some goals start by chance (from the mobs' seeded randoms), so the mobs tick until each has
		// run one (or long enough that one that never does shows).
		mobs.forEach(mob -> mob.m_217043_().m_188584_(1));
		// Stops once six mobs have had a running goal, capped at 400 ticks; the player is healed
		// each tick so it survives the mobs.
		for (int i = 0; i < 400 && ranGoals.size() < 6; i++) {
			host.tick();
			host.getPlayer().m_21153_(20.0F);
			// A mob counts once any of its goals is running on a tick; the set keeps each mob only
			// once.
			mobs.stream().filter(mob -> mob.f_21345_.m_25386_().findAny().isPresent()).forEach(ranGoals::add);
		}
		// The beholder and the broom have no goals of their own.
		assertEquals(Set.copyOf(mobs.subList(0, 6)), ranGoals);
		mobs.forEach(Mob::m_146870_);
		// Held food would tempt the other tests' mobs to the player.
		host.getPlayer().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		host.getPlayer().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
	}

	@Test
	void berserkerSleepCycleStartsFromItsController() {
		SkullBerserker berserker = EntityMixinSteps.spawn(SLIBEntities.SKULL_BERSERKER.get(), level, 200.5, 64, 200.5);
		// Ticks until the SLEEP tag reads true, capped at 2000, then checks the sequence: lying
		// down a tick later, and asleep after 50 more.
		for (int i = 0; i < 2000 && !BaseSleepingAnimal.SLEEP.get(berserker); i++) {
			host.tick();
		}

		assertTrue(berserker.isSleep(), "the day is the berserker's sleep period");
		host.tick();
		assertTrue(berserker.sitAnim.isPlaying(), "it lies down first");
		for (int i = 0; i < 50; i++) {
			host.tick();
		}
		assertTrue(berserker.sleepAnim.isPlaying(), "then falls asleep");
		berserker.m_146870_();
	}

	@Test
	void salmonSwimsFromItsOwnControllers() {
		// Spawned in the pool at x -99.5, 3.5 blocks west of where the first test's salmon stood.
		SabertoothSalmon salmon = EntityMixinSteps.spawn(SLIBEntities.SABERTOOTH_SALMON.get(), level, -99.5, 63, 0.5);
		Vec3 start = salmon.m_20182_();
		boolean swam = false;
		double farthest = 0;
		for (int i = 0; i < 200; i++) {
			host.tick();
			// Notes whether any running goal wraps a SmoothSwimGoal on any of the 200 ticks.
			swam |= salmon.f_21345_.m_25386_().anyMatch(goal -> goal.m_26015_() instanceof SmoothSwimGoal);
			// Keeps the greatest distance from the start reached on any tick, so swimming back
			// toward the start still counts; it must exceed 3 blocks.
			farthest = Math.max(farthest, salmon.m_20182_().m_82554_(start));
		}

		assertTrue(swam);
		assertInstanceOf(RobustWaterNavigation.class, salmon.m_21573_());
		assertTrue(salmon.m_20069_());
		assertTrue(farthest > 3.0, "it swam " + farthest);
	}
}
