/*
 * Adds a reload listener that decodes rectangles from a data folder, starts a dedicated server so
 * data packs load, and checks which files reached onApply. Decoded values collect in a static map
 * keyed by resource location, so only files that decoded end up in it.
 */
package org.mivira.skulllib.io.codec;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.math.geometry.Rect;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class CodecReloadListenerTest {
	/**
	 * Static so the loader instance made in the event handler can fill it for the test to read.
	 */
	private static final Map<ResourceLocation, Rect> APPLIED = new HashMap<>();

	/** A data-pack loader as another mod writes one: rectangles from data/<namespace>/slib_rects. */
	static final class RectLoader extends CodecReloadListener<Rect> {
		RectLoader() {
			super("slib_rects", Rect.CODEC);
		}

		@Override
		protected void onApply(@NotNull Map<ResourceLocation, Rect> data) {
			APPLIED.putAll(data);
		}
	}

	@Test
	void dataPackFilesAreDecodedByIdAndBadFilesAreLeftOut(@TempDir Path dir) throws Exception {
		// Registered before the server starts, so the listener joins the server's first data-pack
		// load.
		MinecraftForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> event.addListener(new RectLoader()));
		Launcher host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();

		// Ids follow the file path under slib_rects, subfolders included, without the .json
		// extension.
		assertEquals(Map.of(
				new ResourceLocation("skulllib", "wide"), new Rect(0, 0, 16, 4),
				new ResourceLocation("skulllib", "nested/tall"), new Rect(2, 3, 1, 8)
		), APPLIED, "bad_value.json (a string for x) and broken.json (not JSON) are skipped");
	}
}
