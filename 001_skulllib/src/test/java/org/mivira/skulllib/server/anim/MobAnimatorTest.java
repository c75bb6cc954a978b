/*
 * Drives a mob's MobAnimator on the server and checks its priority rules and the client's view of
 * it. A server EiEiEi and a client copy with the same id are set up, so that animation changes on
 * the server mob reach the copy's animator. The test plays animations of different priorities on
 * layer 0, where a lower number wins. It then stops the current one and expects the copy to follow
 * each change.
 */
package org.mivira.skulllib.server.anim;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.EntityMixinSteps;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.test.EiEiEi;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class MobAnimatorTest {
	@Test
	void playedAnimationRunsAHigherPriorityOneTakesOverStopEndsItAndTheClientFollows(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		ServerLevel level = host.getPlayer().m_284548_();
		EiEiEi mob = EntityMixinSteps.spawn(SLIBEntities.EIEIEI.get(), level, 0, 64, 0);
		// The client's copy of the mob, under the server mob's id, as the game's entity tracking makes it.
		EiEiEi copy = EntityMixinSteps.created(SLIBEntities.EIEIEI.get().m_20615_(Minecraft.m_91087_().f_91073_));
		copy.m_20234_(mob.m_19879_());
		Minecraft.m_91087_().f_91073_.m_7967_(copy);
		MobAnimator<EiEiEi> animator = mob.getAnimator();

		// One tick, with no play call, is enough for the idle cycle to start.
		host.tick();
		assertSame(mob.idleAnim, animator.getCurrent(0), "the idle cycle starts by itself");

		assertTrue(animator.play(mob.hurtAnim));
		assertFalse(mob.idleAnim.isPlaying());
		assertTrue(animator.play(mob.screamAnim));
		assertFalse(mob.hurtAnim.isPlaying(), "the scream (priority 0) takes over the hurt (2)");
		// play reports true for the attack even though the scream stays current on layer 0.
		assertTrue(animator.play(mob.attackAnim));
		assertSame(mob.screamAnim, animator.getCurrent(0), "the attack (1) does not end the scream");
		// The copy knows about the scream right after play, without a tick.
		assertTrue(copy.getAnimator().isPlaying("scream"));

		host.tick();
		// The tick advanced the scream by one.
		assertEquals(1, ((BaseAnimation) mob.screamAnim).getTick());
		assertTrue(animator.stop(mob.screamAnim));
		assertFalse(mob.screamAnim.isPlaying());
		assertFalse(copy.getAnimator().isPlaying("scream"));
		// Once the scream stops, the copy shows the attack, which was played earlier while the
		// scream held layer 0.
		assertTrue(copy.getAnimator().isPlaying("attack"));
	}
}
