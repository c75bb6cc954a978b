/*
 * Checks two mob effects on a critter of the dependent mod, driving one dedicated server tick by
 * tick through the host and level that start once for the whole class. Bleeding is checked for the
 * damage type it hurts with, for blocking healing and for a speed slowdown that lifts when it
 * ends. Fear is checked for what it writes into the entity's data, for its speed modifier and for
 * breaking when the mob is hurt. Both effects are checked for cleanup when taken off early. Each
 * test spawns its critter at its own x so the mobs stay apart.
 */
package org.mivira.skulllib.server.effect;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.DependentMod;
import org.mivira.skulllib.DependentMod.Critter;
import org.mivira.skulllib.core.init.SLIBDamageTypes;
import org.mivira.skulllib.core.init.SLIBMobEffects;
import org.mivira.skulllib.server.tag.IEntityData;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageType;

class EffectsTest {
	/**
	 * Shared by every test: one server is loaded and started in start, and each test ticks it
	 * forward.
	 */
	private static Launcher host;
	private static ServerLevel level;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(DependentMod.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		level = (ServerLevel) host.getPlayer().m_9236_();
	}

	/**
	 * Creates a critter from its registered type, places it at (x, 64, 0) and adds it to the
	 * shared level, so each test's mob has its own spot on the x axis.
	 */
	private static Critter spawn(double x) {
		Critter mob = DependentMod.CRITTER.get().m_20615_(level);
		mob.m_6034_(x, 64, 0);
		level.m_7967_(mob);
		return mob;
	}

	@Test
	void bleedingHurtsWithItsDamageTypeStopsHealingAndSlowsTheWoundedUntilItEnds() {
		Critter mob = spawn(10);
		List<DamageSource> hurts = new ArrayList<>();
		// The listener is never removed, so it filters on this exact mob; otherwise it would also
		// collect hurts from the mobs of other tests.
		MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent event) -> {
			if (event.getEntity() == mob) {
				hurts.add(event.getSource());
			}
		});
		AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
		double fullSpeed = speed.m_22135_();
		// Lasts 130 ticks. The 125 ticks below leave it 5 ticks short of ending, and the later 10
		// ticks (135 in all) run past its end.
		mob.m_7292_(new MobEffectInstance(SLIBMobEffects.BLEEDING.get(), 130));
		for (int i = 0; i < 125; i++) {
			host.tick();
		}

		// In those 125 ticks bleeding hurt exactly once, for 1 health (checked two lines below).
		assertEquals(1, hurts.size());
		// The damage source's type holder is cast to a reference so its registry key can be
		// compared with the bleeding damage type's key.
		assertEquals(SLIBDamageTypes.BLEEDING.key(), ((Holder.Reference<DamageType>) hurts.get(0).m_269150_()).m_205785_());
		assertEquals(mob.m_21233_() - 1, mob.m_21223_());
		assertTrue(speed.m_22135_() < fullSpeed);
		// A heal of 1 while bleeding must leave health still one below the maximum.
		mob.m_5634_(1.0F);
		assertEquals(mob.m_21233_() - 1, mob.m_21223_(), "a bleeding mob does not heal");

		for (int i = 0; i < 10; i++) {
			host.tick();
		}
		assertFalse(mob.m_21023_(SLIBMobEffects.BLEEDING.get()));
		// Once the effect has expired, the speed is back to exactly what it was before, so the
		// slowdown left nothing behind.
		assertEquals(fullSpeed, speed.m_22135_());
	}

	@Test
	void fearIsRecordedAndTheMobStaresAtWhatScaredItUntilItIsHurt() {
		Critter mob = spawn(0);
		ServerPlayer player = host.getPlayer();
		player.m_6034_(6, 64, 0);
		// A caller frightens the mob: it names what scared it and gives it the effect.
		IEntityData.get(mob).m_128405_("ScaredBy", player.m_19879_());
		// The scarer is recorded in the data, and a tick passes, before the effect is applied.
		host.tick();
		mob.m_7292_(new MobEffectInstance(SLIBMobEffects.FEAR.get(), 200));
		// The start time is the mob's tick count at the moment the effect is added.
		assertEquals(mob.f_19797_, IEntityData.get(mob).m_128454_("FearStartTime"));

		// One tick lets the effect apply its modifier, which brings the speed to exactly 0.
		host.tick();
		AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
		assertTrue(speed.m_22109_(FearEffect.FEAR_SPEED_MODIFIER));
		assertEquals(0.0, speed.m_22135_());
		// The player stands 6 blocks along +x from the mob at x 0. Facing that way is a yaw of -90
		// (see MovementTest), so a negative yaw means it turned toward the player.
		assertTrue(mob.m_146908_() < 0.0F, "turns toward the player");

		// Hurts the mob for 1 with a source from the level's damage sources; the next tick sets
		// FearBroken and takes the speed modifier off.
		mob.m_6469_(level.m_269111_().m_269515_(), 1.0F);
		host.tick();
		assertTrue(IEntityData.get(mob).m_128471_("FearBroken"));
		assertFalse(speed.m_22109_(FearEffect.FEAR_SPEED_MODIFIER));
	}

	@Test
	void fearAndBleedingRemovedEarlyClearTheirDataAndSlowdown() {
		Critter mob = spawn(20);
		AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
		// Read before either effect is added, so it can later show that removal restores the exact
		// base speed.
		double fullSpeed = speed.m_22135_();
		IEntityData.get(mob).m_128405_("ScaredBy", host.getPlayer().m_19879_());
		mob.m_7292_(new MobEffectInstance(SLIBMobEffects.FEAR.get(), 200));
		mob.m_7292_(new MobEffectInstance(SLIBMobEffects.BLEEDING.get(), 200));
		// One tick so both effects' slowdowns are in place before they are removed.
		host.tick();
		assertTrue(speed.m_22135_() < fullSpeed);

		// As milk or /effect clear take them off.
		assertTrue(mob.m_21195_(SLIBMobEffects.FEAR.get()));
		assertTrue(mob.m_21195_(SLIBMobEffects.BLEEDING.get()));
		// Removing fear early drops both keys it uses from the entity data, FearStartTime and
		// ScaredBy.
		assertFalse(IEntityData.get(mob).m_128441_("FearStartTime"));
		assertFalse(IEntityData.get(mob).m_128441_("ScaredBy"));
		assertEquals(fullSpeed, speed.m_22135_());
	}
}
