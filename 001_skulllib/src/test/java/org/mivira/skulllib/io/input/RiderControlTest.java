/*
 * Checks, on a host running both client and server, that a rider's input drives a SkullBerserker
 * mount. Setup runs once for the class. It lays a floor and spawns the mount, seats the server
 * player on it, and mirrors both onto the client under matching ids, so that client input events
 * concern the same entity the server moves. One test compares the distance walked with the
 * distance sprinted; the other posts attack and use key events and expects the bus to report both
 * as cancelled.
 */
package org.mivira.skulllib.io.input;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import org.mivira.skulllib.EntityMixinSteps;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class RiderControlTest {
	private static Launcher host;
	private static ServerPlayer player;
	private static SkullBerserker mount;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		player = host.getPlayer();
		ServerLevel level = player.m_284548_();
		// The floor spans x from -5 to 60 at y 63, one block under the mount's spawn height of 64,
		// with room for several ten-tick runs measured along x.
		for (int x = -5; x <= 60; x++) {
			for (int z = -5; z <= 5; z++) {
				level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
			}
		}
		mount = EntityMixinSteps.spawn(SLIBEntities.SKULL_BERSERKER.get(), level, 0.5, 64, 0.5);
		player.m_20329_(mount);
		// The client's copies of the player and its mount, under the server's ids, as the game makes them.
		Minecraft mc = Minecraft.m_91087_();
		mc.f_91074_.m_20234_(player.m_19879_());
		SkullBerserker copy = EntityMixinSteps.created(SLIBEntities.SKULL_BERSERKER.get().m_20615_(mc.f_91073_));
		copy.m_20234_(mount.m_19879_());
		mc.f_91073_.m_7967_(copy);
		mc.f_91074_.m_20329_(copy);
	}

	/** How far the mount goes in ten ticks with the rider pushing forward. */
	private static double ride() {
		double start = mount.m_20185_();
		for (int i = 0; i < 10; i++) {
			// Forward input is set again before every tick rather than once, so it is in place for
			// each of the ten ticks whatever the tick does with it.
			player.f_20902_ = 1.0F;
			host.tick();
		}
		return mount.m_20185_() - start;
	}

	@Test
	void ridersKeysReachTheMountAndMoveIt() {
		player.m_146922_(-90.0F);
		// The first run's distance is thrown away, so the walking baseline comes from a mount that
		// is already moving.
		ride();
		double walked = ride();

		MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_PRESS));
		host.tick();

		assertTrue(mount.m_20142_(), "the control key makes the mount sprint");
		// Sprinting must cover more than three times the walked distance, e.g. more than 3.0
		// blocks if walking covered 1.0.
		assertTrue(ride() > 3 * walked);
	}

	@Test
	void mountVetoesAttackAndUseOfItsRider() {
		InputEvent.InteractionKeyMappingTriggered attack = new InputEvent.InteractionKeyMappingTriggered(0);
		InputEvent.InteractionKeyMappingTriggered use = new InputEvent.InteractionKeyMappingTriggered(1);

		// Forge's post returns true when a listener cancelled the event, so both key mappings must
		// be vetoed while the player rides.
		assertTrue(MinecraftForge.EVENT_BUS.post(attack));
		assertTrue(MinecraftForge.EVENT_BUS.post(use));
	}
}
