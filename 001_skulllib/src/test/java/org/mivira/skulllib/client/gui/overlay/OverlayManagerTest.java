package org.mivira.skulllib.client.gui.overlay;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.ShowOverlayPacket;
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
		GuiGraphics graphics = new GuiGraphics(mc, null) {
			@Override
			public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
				frames.set(frames.size() - 1, texture + " " + width + "x" + height);
			}
		};
		// Shown for 20 ticks: 4 ticks of fade-in, then a 4-tick fade-out from 4 ticks left.
		OverlayAnimation animation = OverlayAnimation.builder().inTicks(4).outTicks(4).conditionOut(new RemainingTicksCondition(4)).build();

		SkullLIB.NETWORK.sendToClient(host.getPlayer(), new ShowOverlayPacket(new OverlayInstance(flash, 20, animation)));
		for (int tick = 0; tick <= 22; tick++) {
			frames.add("-");
			MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, 0.5F));
			host.tick();
		}

		String shown = flash + " 427x240";
		List<String> expected = new ArrayList<>(List.of("-"));
		expected.addAll(java.util.Collections.nCopies(19, shown));
		expected.addAll(List.of("-", "-", "-"));
		assertEquals(expected, frames, "asleep until the first tick, gone once faded out");
	}
}
