/*
 * Exercises the client camera effects, with the mod loaded and a server running once for both
 * tests. One test covers screen shakes started directly and through a packet; the other covers the
 * FOV, roll and zoom while riding the broom. frame() posts the render-tick start, sets up the
 * camera on the player, then posts the angles event, in the order a rendered frame uses.
 * shakeOffset() measures how far that frame put the camera from the player's eye position taken
 * just before.
 */
package org.mivira.skulllib.client.camera;

import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.camera.riding.zoom.MobRidingZoom;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.io.network.packet.ScreenShakePacket;
import org.mivira.skulllib.server.entity.test.Broom;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class CameraTest {
	private static Launcher host;
	private static final Minecraft mc = Minecraft.m_91087_();
	/**
	 * Both tests and every frame share this one camera object.
	 */
	private static final Camera camera = mc.f_91063_.m_109153_();

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
	}

	/** One frame, as the game renders it: the camera set up on the player, then its angles computed. */
	private static ViewportEvent.ComputeCameraAngles frame() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 1.0f));
		camera.m_90575_(mc.f_91073_, mc.f_91074_, !mc.f_91066_.m_92176_().m_90612_(), false, 1.0f);
		// Yaw, pitch and roll start at 0, so the values left after posting are whatever the
		// handlers set.
		ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, 1.0, 0.0f, 0.0f, 0.0f);
		MinecraftForge.EVENT_BUS.post(angles);
		return angles;
	}

	private static Vec3 shakeOffset() {
		Vec3 eyes = mc.f_91074_.m_20299_(1.0f);
		frame();
		// A zero vector means no shake moved the camera during this frame.
		return camera.m_90583_().m_82546_(eyes);
	}

	@Test
	void shakesFromACallerAndFromThePacketMoveTheCameraAndSettle() {
		ShakeManager.INSTANCE.start(new ShakeData(ShakeType.RANDOM).setIntensity(0.5f).setTicks(10));
		SkullLIB.NETWORK.sendToClient(host.getPlayer(), new ScreenShakePacket(new ShakeData(ShakeType.RANDOM).setIntensity(0.5f).setTicks(20)));
		// The direct start and the packet both land in ShakeManager's list, so it holds 2.
		assertEquals(2, ShakeManager.INSTANCE.getShakes().size());

		host.tick();
		assertTrue(shakeOffset().m_82553_() > 0.0, "the camera is shaken");

		// With 21 ticks in all, both the 10-tick local shake and the 20-tick packet shake are past
		// their end.
		for (int i = 0; i < 20; i++) {
			host.tick();
		}
		assertTrue(ShakeManager.INSTANCE.getShakes().isEmpty(), "both shakes ended");
		// Exactly zero is required, so an ended shake may leave no leftover offset.
		assertEquals(Vec3.f_82478_, shakeOffset());
	}

	@Test
	void ridingARegisteredMobChangesFovRollAndZoom() {
		Broom broom = SLIBEntities.BROOM.get().m_20615_(mc.f_91073_);
		mc.f_91073_.m_7967_(broom);
		assertTrue(mc.f_91074_.m_20329_(broom));
		mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
		broom.m_6858_(true);

		InputEvent.MouseScrollingEvent scroll = new InputEvent.MouseScrollingEvent(-20);
		// post returns true when a handler cancelled the event, which keeps the scroll away from
		// the hotbar.
		assertTrue(MinecraftForge.EVENT_BUS.post(scroll), "the scroll zooms instead of changing the hotbar");
		for (int i = 0; i < 40; i++) {
			host.tick();
		}
		ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, 70.0);
		MinecraftForge.EVENT_BUS.post(fov);
		// The 70 degrees passed in plus the provider's 15 give 85.
		assertEquals(85.0, fov.getFOV(), 1e-3, "sprinting on the broom widens the view by its provider's 15 degrees");
		assertEquals(10.0, MobRidingZoom.getSmoothZoom(1.0f), 1e-3, "zoomed out up to the broom's limit");

		broom.f_19859_ = 0.0f;
		broom.m_146922_(-20.0f);
		// frame() runs the full camera setup, so the roll comes from the riding handlers reacting
		// to the two yaw values set just above.
		float roll = frame().getRoll();
		assertEquals(7.5f, roll, 1e-3, "a turn rolls the camera a tenth of the way to the broom's 75 degrees");
	}
}
