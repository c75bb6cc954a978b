package org.mivira.skulllib.client.misc;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.SoundOptionsScreen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.DependentMod;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class ModOptionsTest {
	/** The rows a screen's options list receives. */
	private static final class Rows extends OptionsList {
		final List<List<OptionInstance<?>>> rows = new ArrayList<>();

		@Override
		public int m_232528_(OptionInstance<?> option) {
			rows.add(List.of(option));
			return super.m_232528_(option);
		}

		@Override
		public void m_232530_(OptionInstance<?> left, OptionInstance<?> right) {
			rows.add(Arrays.asList(left, right));
			super.m_232530_(left, right);
		}
	}

	/**
	 * As the video settings screen is built, the four camera options, and the one another mod
	 * registers into the library's registry, join its list under their category's header, two small
	 * ones a row, by priority; the sound screen gets none of them.
	 */
	@Test
	void theCameraOptionsJoinTheVideoSettingsScreenUnderTheirHeader(@TempDir Path dir) throws Exception {
		new Launcher(DependentMod.class, Dist.CLIENT, dir).load();
		Rows video = new Rows();
		Rows sounds = new Rows();
		MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(new VideoSettingsScreen(Component.m_237113_("")), List.of(video)));
		MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(new SoundOptionsScreen(Component.m_237113_("")), List.of(sounds)));

		assertEquals(4, video.rows.size());
		assertEquals(1, video.rows.get(0).size());
		assertEquals(List.of(SLIBClientOptions.SCREEN_SHAKE.get().getOption(), SLIBClientOptions.RIDING_FOV_EFFECTS.get().getOption()), video.rows.get(1));
		assertEquals(List.of(SLIBClientOptions.RIDING_CAMERA_ROLL.get().getOption(), SLIBClientOptions.RIDING_CAMERA_ZOOM.get().getOption()), video.rows.get(2));
		assertEquals(Arrays.asList(DependentMod.HINTS.get().getOption(), null), video.rows.get(3));
		assertEquals(List.of(), sounds.rows);

		// An option whose supplier answers false is inactive, the first of a pair or left over; one
		// with no category stays out.
		OptionInstance<?> shake = SLIBClientOptions.SCREEN_SHAKE.get().getOption();
		OptionInstance<?> roll = SLIBClientOptions.RIDING_CAMERA_ROLL.get().getOption();
		SLIBClientOptions.SCREEN_SHAKE.get().setActiveSupplier(() -> false);
		SLIBClientOptions.RIDING_CAMERA_ROLL.get().setActiveSupplier(() -> false);
		SLIBClientOptions.RIDING_CAMERA_ZOOM.get().setCategory(null);
		DependentMod.HINTS.get().setCategory(null);
		Rows again = new Rows();
		MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(new VideoSettingsScreen(Component.m_237113_("")), List.of(again)));
		assertEquals(Arrays.asList(roll, null), again.rows.get(2));
		assertFalse(again.m_232535_(shake).f_93623_);
		assertTrue(again.m_232535_(SLIBClientOptions.RIDING_FOV_EFFECTS.get().getOption()).f_93623_);
		assertFalse(again.m_232535_(roll).f_93623_);
	}
}
