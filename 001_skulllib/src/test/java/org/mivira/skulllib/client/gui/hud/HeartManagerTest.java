/*
 * Registers a test heart style through RegisterEvent. It checks where the health overlay places
 * each heart sprite for a player with both health and absorption, by recording draw calls on a
 * GuiGraphics subclass. The registration runs on the mod bus during Launcher.load. The test then
 * starts the server, replaces the game mode and local player, and posts one post-render event for
 * the vanilla player-health overlay. The recorded list is compared entry by entry, so both
 * positions and drawing order matter.
 */
package org.mivira.skulllib.client.gui.hud;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class HeartManagerTest {
	/**
	 * Every recorded draw asserts this texture, so any other sprite drawn during the overlay fails
	 * the test.
	 */
	static final ResourceLocation GOLDEN = new ResourceLocation("skulllib_test", "textures/gui/golden_hearts.png");

	/** Another mod's heart style, registered in the library's heart-style registry. */
	@Mod.EventBusSubscriber(modid = SkullLIB.ID, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void onRegister(RegisterEvent event) {
			// RegisterEvent fires once per registry, and this check keeps the style out of all but
			// the heart-style registry.
			if (event.getRegistryKey().equals(HeartManager.REGISTRY_KEY)) {
				// isApplicable answers true for any player, so the style applies to the test's
				// local player.
				event.getForgeRegistry().register(new ResourceLocation("skulllib_test", "golden"), new HeartOverlay(5, () -> new IHeartStyle() {
					@Override
					public @NotNull ResourceLocation getHeartTexture(boolean isFlashing, boolean isHardcore) {
						return GOLDEN;
					}

					@Override
					public boolean isApplicable(@NotNull Player player) {
						return true;
					}
				}));
			}
		}
	}

	@Test
	void heartRowsAreLaidOutFromHealthAndAbsorption(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		Minecraft mc = Minecraft.m_91087_();
		mc.f_91072_ = new MultiPlayerGameMode();
		// 7.5 hearts of 10, and 1.5 hearts of absorption.
		mc.f_91074_ = new LocalPlayer(mc.f_91073_, "Player", mc.f_91074_.f_108617_) {
			@Override
			public float m_6103_() {
				return 3.0F;
			}
		};
		// 15 health fills 7.5 of the 10 heart containers the bottom row shows.
		mc.f_91074_.m_21153_(15.0F);
		List<String> hearts = new ArrayList<>();
		GuiGraphics graphics = new GuiGraphics(mc, null) {
			@Override
			public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {
				assertEquals(GOLDEN, texture);
				// A draw at v 18 counts as a container, one at u 9 as a half heart, and any other
				// as full. Each heart so appears as its container followed by its fill, or as the
				// container alone when empty.
				hearts.add(x + "," + y + (v == 18 ? " container" : u == 9 ? " half" : " full"));
			}
		};

		// Hearts are drawn from the last slot down, with 12 slots: 10 for health and 2 for the 1.5
		// absorption hearts. The absorption pair at x 130 and 122 on the upper row comes first.
		// Then comes the bottom row from x 194 to 122: two empty, a half at 178, and seven full.
		MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), graphics, VanillaGuiOverlay.PLAYER_HEALTH.type()));

		// The grid starts 91 left of the centre (213) and 39 above the bottom (240); the second row
		// is 10 higher, and the absorption takes the last hearts, the first of them half.
		assertEquals(List.of("130,191 container", "130,191 half", "122,191 container", "122,191 full",
				"194,201 container", "186,201 container", "178,201 container", "178,201 half",
				"170,201 container", "170,201 full", "162,201 container", "162,201 full", "154,201 container", "154,201 full",
				"146,201 container", "146,201 full", "138,201 container", "138,201 full", "130,201 container", "130,201 full",
				"122,201 container", "122,201 full"), hearts);
	}
}
