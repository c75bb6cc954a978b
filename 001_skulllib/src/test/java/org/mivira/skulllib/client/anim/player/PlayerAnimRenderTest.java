/*
 * Starts an animation on the server for the host's player and lets 20 ticks pass. It then checks
 * the client side: the arm and leg of the player model after PlayerModelAnimator.applyAnims, and
 * the line the debug text event adds for the playing layer. The camera is set to third person
 * before the model is posed.
 */
package org.mivira.skulllib.client.anim.player;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.server.anim.player.PlayerAnims;
import org.mivira.skulllib.server.anim.player.PlayerTestAnim;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class PlayerAnimRenderTest {
	@Test
	void anAnimationTheServerStartedPosesThePlayerModelAndIsListedOnTheDebugScreen(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		Minecraft mc = Minecraft.m_91087_();
		// A false return means the animation was not started, so the checks below would test
		// nothing.
		assertTrue(PlayerAnims.play(host.getPlayer(), PlayerAnims.TEST_ANIM.get(), new PlayerTestAnim(host.getPlayer()), PlayerAnims.BASE_LAYER));
		for (int i = 0; i < 20; i++) {
			host.tick();
		}

		// What the player model mixin does at the end of setupAnim for a player seen from outside.
		mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
		PlayerModel<AbstractClientPlayer> model = ((PlayerRenderer) mc.m_91290_().m_114382_(mc.f_91074_)).m_7200_();
		// Both parts are reset first, so an angle that differs afterwards comes from applyAnims
		// alone.
		model.f_102811_.m_233569_();
		model.f_102814_.m_233569_();
		PlayerModelAnimator.applyAnims(model, mc.f_91074_, 0.0f);
		assertNotEquals(0.0f, model.f_102811_.f_104203_, "the arm is posed");
		ModelPart leg = model.f_102814_;
		// All three of the leg's angles must still be zero after applyAnims.
		assertEquals(List.of(0f, 0f, 0f), List.of(leg.f_104203_, leg.f_104204_, leg.f_104205_), "the legs are masked out");

		mc.f_91066_.f_92063_ = true;
		List<String> right = new ArrayList<>();
		// Only the right-hand list is checked; the left one is thrown away.
		MinecraftForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.DebugText(new ArrayList<>(), right));
		assertTrue(right.contains("Layer [skulllib:base_layer] -> Type: skulllib:test_anim"), right.toString());
	}
}
