/*
 * Runs the overlay system end to end: the server sends a ShowOverlayPacket, and the client renders
 * it on each RenderGuiEvent.Post. A GuiGraphics subclass records the texture and size drawn and
 * where the pose matrix sends a fixed point. A second test round-trips an OverlayAnimation's in
 * and out curves through its stream codec.
 */
package org.mivira.skulllib.client.gui.overlay;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.ShowOverlayPacket;
import org.mivira.skulllib.math.interpolation.Curve;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class OverlayManagerTest {
	@Test
	void overlaySentByTheServerFadesInStaysFadesOutAndIsRemoved(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		ResourceLocation flash = new ResourceLocation("skulllib_test", "textures/gui/flash.png");
		Minecraft mc = Minecraft.m_91087_();
		List<String> frames = new ArrayList<>();
		List<Vector3f> points = new ArrayList<>();
		GuiGraphics graphics = new GuiGraphics(mc, null) {
			@Override
			public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
				// Each loop pass first appends "-", so a draw overwrites that tick's entry. A tick
				// with no draw keeps "-".
				frames.set(frames.size() - 1, texture + " " + width + "x" + height);
				// (101, 51) is one unit right and down from the pivot (100, 50), so its image
				// shows the scale, rotation and translation in force.
				points.add(m_280168_().m_85850_().m_252922_().transformPosition(new Vector3f(101, 51, 0)));
			}
		};
		// Shown for 20 ticks: 4 ticks of fade-in, then a 4-tick fade-out from 4 ticks left; scaled,
		// turned and moved about the pivot (100, 50) as it fades in.
		OverlayAnimation animation = OverlayAnimation.builder().inTicks(4).outTicks(4).conditionOut(new RemainingTicksCondition(4))
				.modifyScale(true).startScaleX(1).endScaleX(3).modifyRotation(true).endRotation(80)
				.modifyTranslation(true).endTransX(8).endTransY(-8).pivotX(100).pivotY(50).build();

		// Sent before the loop, yet frame 0 draws nothing: the overlay appears only after a client
		// tick.
		SkullLIB.NETWORK.sendToClient(host.getPlayer(), new ShowOverlayPacket(new OverlayInstance(flash, 20, animation)));
		for (int tick = 0; tick <= 22; tick++) {
			frames.add("-");
			MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, 0.5F));
			// Rendering precedes the tick, so frame n shows the state after n ticks, at partial
			// tick 0.5.
			host.tick();
		}

		String shown = flash + " 427x240";
		List<String> expected = new ArrayList<>(List.of("-"));
		// 19 shown frames, 1 through 19; frames 20 to 22 stay blank once the fade-out ends and the
		// overlay is gone.
		expected.addAll(java.util.Collections.nCopies(19, shown));
		expected.addAll(List.of("-", "-", "-"));
		assertEquals(expected, frames, "asleep until the first tick, gone once faded out");
		// The point (1, 1) from the pivot, at an eighth of the fade-in: scaled (1.25, 0.125), turned 10
		// degrees, moved (1, -1); once faded in: scaled (3, 1), turned 80 degrees, moved (8, -8).
		assertTrue(new Vector3f(102.209f, 49.340f, 0).equals(points.get(1), 1e-3f), points.toString());
		// Likewise (1, 1) scaled to (3, 1) and turned 80 degrees is about (-0.464, 3.128). Moving
		// it by (8, -8) and adding the pivot gives (107.536, 45.128).
		assertTrue(new Vector3f(107.536f, 45.128f, 0).equals(points.get(9), 1e-3f), points.toString());
	}

	@Test
	void curvesReachTheClient() {
		OverlayAnimation animation = OverlayAnimation.builder().curveIn(Curve.EASE_IN).curveOut(Curve.BOUNCE).build();
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());

		OverlayAnimation.STREAM_CODEC.encode(buf, animation);
		OverlayAnimation received = OverlayAnimation.STREAM_CODEC.decode(buf);

		// The curves are compared with assertEquals, so the codec must rebuild values equal to the
		// ones sent.
		assertEquals(Curve.EASE_IN, received.curveIn());
		assertEquals(Curve.BOUNCE, received.curveOut());
	}
}
