/*
 * Exercises several of the library's AI goals on test mobs in one shared dedicated-server level: a
 * melee attack goal's cooldown, a hunt goal's range, the rain-avoidance goal's choice of shelter,
 * and pack wandering and the loss of a leader through a pack controller. PackBroom shows how a mob
 * joins the pack system. It declares a leader tag, owns a PackController, adds a PackWanderGoal,
 * and updates the controller after each of its own ticks. Tests lay their own stone floors at
 * separate coordinates, and they seed the mobs' randoms so that goals driven by chance repeat the
 * same way.
 */
package org.mivira.skulllib.server.entity.ai.goal;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.EntityMixinSteps;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.entity.IPackAnimal;
import org.mivira.skulllib.server.entity.PackController;
import org.mivira.skulllib.server.entity.ai.goal.base.avoid.SLIBAvoidRainGoal;
import org.mivira.skulllib.server.entity.ai.goal.base.pack.PackWanderGoal;
import org.mivira.skulllib.server.entity.test.Broom;
import org.mivira.skulllib.server.entity.test.EiEiEi;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class GoalLibraryTest {
	private static Launcher host;
	private static ServerLevel level;

	/** A pack animal of another mod: it runs its pack controller each tick and wanders with its pack. */
	static final class PackBroom extends Broom implements IPackAnimal {
		/**
		 * Holds an optional UUID under "PackLeader". Because addTags registers it, the tag is
		 * defined on each PackBroom and can be read and cleared per entity.
		 */
		static final EntityTag<Optional<UUID>> LEADER = new EntityTag<>(PackBroom.class, "PackLeader", TagType.UUID);
		final PackController<PackBroom> pack = new PackController<>(this, 6, 16, LEADER);

		PackBroom(Level level) {
			super(SLIBEntities.BROOM.get(), level);
		}

		@Override
		protected void m_8099_() {
			// Does not call super, so the pack wander goal is the only goal this mob has.
			f_21345_.m_25352_(1, new PackWanderGoal<>(this, 1.0, 1, 2.0F));
		}

		@Override
		public void addTags(@NotNull TagBuilder builder) {
			// The broom's own tags are added first, then the leader tag on top of them.
			super.addTags(builder);
			builder.add(LEADER);
		}

		@Override
		public @NotNull PackController<PackBroom> getPackController() {
			return pack;
		}

		@Override
		public void m_8119_() {
			super.m_8119_();
			// The controller updates after the entity's own tick, so it works from this tick's
			// state.
			pack.update();
		}
	}

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		level = host.getPlayer().m_284548_();
	}

	@Test
	void attackGoalHitsInReachOncePerCooldown() {
		ServerPlayer player = host.getPlayer();
		// The player stands one block along x from the mob, within reach, so no walking is needed
		// before attacks.
		player.m_6034_(1.5, 64, 0.5);
		EiEiEi mob = EntityMixinSteps.spawn(SLIBEntities.EIEIEI.get(), level, 0.5, 64, 0.5);
		List<Integer> attacks = new ArrayList<>();
		((BaseAnimation) mob.attackAnim).addListener(new AnimationListener() {
			@Override
			public void onStart(@NotNull BaseAnimation anim) {
				attacks.add(mob.f_19797_);
			}
		});

		// The target is picked up after a random wait (from the mob's seeded random); then each attack waits
		// out the cooldown.
		mob.m_217043_().m_188584_(1);
		// Runs until three attack animations have started, capped at 300 ticks.
		for (int i = 0; i < 300 && attacks.size() < 3; i++) {
			host.tick();
			// The player is healed back to 20 each tick, so it survives the hits and stays a
			// target.
			player.m_21153_(20.0F);
		}

		assertSame(player, mob.m_5448_());
		assertTrue(attacks.size() >= 3, attacks.toString());
		for (int i = 1; i < attacks.size(); i++) {
			// Consecutive attack starts must be exactly 15 ticks apart, for example ticks t, t +
			// 15 and t + 30.
			assertEquals(15, attacks.get(i) - attacks.get(i - 1), "the goal's cooldown of 15 ticks: " + attacks);
		}
		// Discarded so it does not attack in later tests.
		mob.m_146870_();
	}

	@Test
	void huntGoalTargetsWithinTheRangeItWasGiven() {
		EiEiEi hunter = EntityMixinSteps.spawn(SLIBEntities.EIEIEI.get(), level, 200.5, 64, 200.5);
		Broom prey = EntityMixinSteps.spawn(SLIBEntities.BROOM.get(), level, 209.5, 64, 209.5);
		// The hunt goal accepts Broom targets and is limited to a range of 12.
		var hunt = new org.mivira.skulllib.server.entity.ai.goal.base.hunt.SLIBHuntTargetGoal(hunter,
				org.mivira.skulllib.server.entity.ai.goal.base.hunt.HuntRules.ofType(Broom.class)).withRange(12);
		// It looks on a random one of its checks; the hunter's random is seeded.
		hunter.m_217043_().m_188584_(1);
		// 12.7 blocks away, inside the searched box of 12 each way but out of range.
		for (int i = 0; i < 200; i++) {
			// Called 200 times because the goal only looks on some of its checks; across that many
			// calls it is sure to look several times.
			assertFalse(hunt.m_8036_(), "no target beyond the range");
		}
		// Moves the prey to 8 blocks due east (208.5 against 200.5), well inside the range of 12.
		prey.m_6034_(208.5, 64, 200.5);
		boolean found = false;
		for (int i = 0; i < 200 && !found; i++) {
			found = hunt.m_8036_();
		}
		assertTrue(found, "a target within the range");
		hunter.m_146870_();
		prey.m_146870_();
	}

	@Test
	void inRainTheAvoidRainGoalWalksTheAnimalUnderARoof() {
		// A 21 by 21 stone floor at y 63 around the broom's spawn at (150.5, 150.5).
		for (int x = 140; x <= 160; x++) {
			for (int z = 140; z <= 160; z++) {
				level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
			}
		}
		// A roof strip of five blocks at y 70, at x 154 and z 148 to 152: four blocks east of the
		// broom, and the only cover near it.
		for (int z = 148; z <= 152; z++) {
			level.m_46597_(new BlockPos(154, 70, z), Blocks.f_50069_.m_49966_());
		}
		Broom broom = EntityMixinSteps.spawn(SLIBEntities.BROOM.get(), level, 150.5, 64, 150.5);
		SLIBAvoidRainGoal<Broom> goal = new SLIBAvoidRainGoal<>(broom, 1.0F);
		assertFalse(goal.m_8036_(), "no rain, nothing to avoid");

		// Sets the level's raining flag directly. It is switched off again right after the goal
		// starts, so later tests do not run in rain.
		level.raining = true;
		assertTrue(goal.m_8036_());
		goal.m_8056_();
		level.raining = false;
		// The sky must not be visible from the end of the path the goal started, so the path ends
		// under the roof strip.
		assertFalse(level.m_45527_(broom.m_21573_().m_26570_().m_77406_()), "it walks under the roof");
		broom.m_146870_();
	}

	@Test
	void packFollowersWanderToTheLeadersTarget() {
		// A 31 by 31 stone floor at y 63 for the pack, around its spawn at (104.5, 104.5).
		for (int x = 90; x <= 120; x++) {
			for (int z = 90; z <= 120; z++) {
				level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
			}
		}
		List<PackBroom> brooms = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			PackBroom broom = EntityMixinSteps.created(new PackBroom(level));
			// The three brooms stand side by side at x 104.5, 105.5 and 106.5; the first one
			// becomes the leader.
			broom.m_6034_(104.5 + i, 64, 104.5);
			level.m_7967_(broom);
			brooms.add(broom);
		}
		PackBroom leader = brooms.get(0);
		// The leader picks its own target; this seed puts it at (102.5, 64, 100.5), on the floor and clear of
		// the followers' spacing.
		leader.m_217043_().m_188584_(5);
		leader.pack.addMember(brooms.get(1));
		leader.pack.addMember(brooms.get(2));

		// Ten ticks let the leader choose its wander target and the followers start paths toward
		// it.
		for (int i = 0; i < 10; i++) {
			host.tick();
		}

		Vec3 target = leader.pack.getWanderTarget();
		assertNotNull(target);
		for (PackBroom member : leader.pack.getMembers()) {
			net.minecraft.world.level.pathfinder.Path path = member.m_21573_().m_26570_();
			assertNotNull(path, "a follower walks to its place at the leader's target");
			// Each follower's path ends about 2 blocks from the leader's target, with a tolerance
			// of 1.
			assertEquals(2.0, Vec3.m_82539_(path.m_77406_()).m_82554_(target), 1.0);
		}
	}

	@Test
	void aMemberWhoseLeaderDiedLeavesThePack() {
		PackBroom leader = EntityMixinSteps.created(new PackBroom(level));
		leader.m_6034_(300.5, 64, 300.5);
		level.m_7967_(leader);
		PackBroom member = EntityMixinSteps.created(new PackBroom(level));
		member.m_6034_(301.5, 64, 300.5);
		level.m_7967_(member);
		leader.pack.addMember(member);

		// Health 0 kills the leader. The 40 ticks that follow give the death time to play out and
		// the member's controller time to notice it on its updates.
		leader.m_21153_(0.0F);
		for (int i = 0; i < 40; i++) {
			host.tick();
		}

		assertNull(member.pack.getLeader(), "the member lets go of its dead leader");
		// The member's saved leader tag is reset to an empty Optional, not just its in-memory
		// leader.
		assertEquals(Optional.empty(), PackBroom.LEADER.get(member), "and clears its saved leader");
		member.m_146870_();
	}
}
