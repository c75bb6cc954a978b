/*
 * Checks the needs and tame behaviour of the library's berserker on a dedicated server driven tick
 * by tick: hunger that decays and starvation that slows and then hurts, food from a kill, waking
 * from sleep on damage through a cancellable wake-up event, and the cycle of orders a player's
 * interactions step through. All tests share one host and level started once. The player is parked
 * at z 500.5, far from the mobs. Every call to berserker moves the static x 50 blocks further
 * along, so mobs left behind by earlier tests stay out of the way.
 */
package org.mivira.skulllib.server.entity.ai;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.EntityMixinSteps;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;
import org.mivira.skulllib.server.entity.ai.sleep.MobWakeUpEvent;
import org.mivira.skulllib.server.entity.ai.sleep.WakeUpCause;
import org.mivira.skulllib.server.entity.test.EiEiEi;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class AnimalNeedsTest {
	private static Launcher host;
	private static ServerLevel level;
	/**
	 * Starts at 0.5 so spawns fall on block centres: the first berserker stands at 50.5, the next
	 * at 100.5, and so on.
	 */
	private static double x = 0.5;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		level = host.getPlayer().m_284548_();
		host.getPlayer().m_6034_(0.5, 64, 500.5);
	}

	/** A berserker of its own, away from the others; it has eaten its fill once it has ticked. */
	private static SkullBerserker berserker() {
		x += 50;
		SkullBerserker berserker = EntityMixinSteps.spawn(SLIBEntities.SKULL_BERSERKER.get(), level, x, 64, 0.5);
		host.tick();
		return berserker;
	}

	private static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			host.tick();
		}
	}

	@Test
	void hungerDecaysAndStarvationHurts() {
		SkullBerserker berserker = berserker();
		assertEquals(100, berserker.getHunger());
		// Ticks until hunger first drops, capped at 2000 ticks so a decay that never comes fails
		// the assertion instead of hanging. The drop must be exactly one point, from 100 to 99.
		for (int i = 0; i < 2000 && berserker.getHunger() == 100; i++) {
			host.tick();
		}
		assertEquals(99, berserker.getHunger());

		berserker.setHunger(0);
		// After 40 ticks of starving, the slowness is on but no damage has been done yet.
		tick(40);
		assertTrue(berserker.m_21023_(MobEffects.f_19597_), "a starving animal is slowed");
		assertEquals(20.0F, berserker.m_21223_());
		// 40 + 560 = 600 ticks of starving cost exactly 1 health (20 to 19). The next 100 ticks
		// cost nothing, so the next hurt comes later than that.
		tick(560);
		assertEquals(19.0F, berserker.m_21223_(), "after 600 ticks of starving it takes damage");
		tick(100);
		assertEquals(19.0F, berserker.m_21223_(), "and then only after a pause");
	}

	@Test
	void predatorEatsItsKill() {
		SkullBerserker berserker = berserker();
		// Starts at 50, so the gain from a kill is not cut short by the cap of 100 checked in the
		// first test.
		berserker.setHunger(50);
		EiEiEi prey = EntityMixinSteps.spawn(SLIBEntities.EIEIEI.get(), level, x + 1, 64, 0.5);
		// With 1 health left, the prey dies from a single successful attack.
		prey.m_21153_(1.0F);

		assertTrue(berserker.m_7327_(prey));

		assertTrue(prey.m_21224_());
		assertEquals(51, berserker.getHunger(), "one kill is worth the berserker's saturation per kill");
	}

	@Test
	void sleepingAnimalIsWokenByDamage() {
		SkullBerserker berserker = berserker();
		// Ticks until it sleeps, capped at 2000. The extra 60 ticks let it go from lying down into
		// the sleep animation.
		for (int i = 0; i < 2000 && !berserker.isSleep(); i++) {
			host.tick();
		}
		tick(60);
		assertTrue(berserker.sleepAnim.isPlaying());
		boolean[] keepAsleep = {true};
		// The flag is a one-element array so the lambda can read a value changed later. The
		// listener stays registered, and setting the flag false is what lets the later wake-up
		// through.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, MobWakeUpEvent.class, event -> event.setCanceled(keepAsleep[0]));
		berserker.m_6469_(level.m_269111_().m_269333_(host.getPlayer()), 1.0F);
		host.tick();
		assertTrue(berserker.isSleep(), "a listener that cancels the wake-up keeps it asleep");
		keepAsleep[0] = false;
		tick(20);

		// A second hurt, again from the player; with the listener no longer cancelling, this one
		// wakes it.
		berserker.m_6469_(level.m_269111_().m_269333_(host.getPlayer()), 1.0F);
		host.tick();

		assertFalse(berserker.isSleep());
		assertEquals(WakeUpCause.DAMAGE, berserker.sleep.getLastWakeUpCause());
		assertTrue(berserker.wakeUpAnim.isPlaying(), "it wakes up, then stands");
		// 25 ticks after the wake-up animation starts, the stand-up animation is playing.
		tick(25);
		assertTrue(berserker.upAnim.isPlaying());
	}

	@Test
	void ordersCycleOnEachInteractionAndSitMakesItSit() {
		SkullBerserker berserker = berserker();
		List<TamableOrders> orders = new ArrayList<>();
		// Four interactions in a row. The order recorded after each one must cycle FOLLOW, SIT,
		// WANDER, IDLE.
		for (int i = 0; i < 4; i++) {
			berserker.m_6071_(host.getPlayer(), InteractionHand.MAIN_HAND);
			orders.add(berserker.getOrder());
			host.tick();
			if (berserker.getOrder() == TamableOrders.SIT) {
				assertTrue(berserker.isRest(), "a sitting order makes it sit");
				assertTrue(berserker.sitAnim.isPlaying());
				// While sitting, the order is saved under "Order" as the lowercase name "sit".
				assertEquals("sit", berserker.m_20240_(new CompoundTag()).m_128461_("Order"));
			}
		}
		assertEquals(List.of(TamableOrders.FOLLOW, TamableOrders.SIT, TamableOrders.WANDER, TamableOrders.IDLE), orders);
		// After the last order, IDLE, it is no longer resting.
		assertFalse(berserker.isRest());
	}
}
