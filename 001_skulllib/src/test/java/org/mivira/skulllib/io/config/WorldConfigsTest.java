/*
 * Writes a world config file before the server starts, then checks that starting the server reads
 * it, stopping writes changed values back with their ranges, a failed save leaves the file as it
 * was, and a world with no file gets one filled with defaults. The same server is started twice,
 * with the file deleted in between.
 */
package org.mivira.skulllib.io.config;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class WorldConfigsTest {
	@Test
	void worldConfigIsReadFromTheWorldSavedBackAndDefaultedWhenAbsent(@TempDir Path dir) throws Exception {
		// A world saved earlier, with its own settings.
		Path file = Files.createDirectories(dir.resolve("world")).resolve("skulllib_config.json");
		// The file holds showHealth true and spawnRate 42 in a range of 0 to 100.
		Config.save(new ConfigGroup("root", builder -> {
			builder.accept(new ValueNode<>("showHealth", true));
			builder.accept(new RangedIntNode("spawnRate", 42, 0, 100));
		}), file);

		Launcher host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		assertEquals(42, Config.getValue(SLIBConfig.CONFIG.root, "spawnRate", RangedIntNode.class).get());
		assertEquals(true, Config.getValue(SLIBConfig.CONFIG.root, "showHealth", ValueNode.class).get());

		// Changed in memory only; the stop below is what writes it to the file.
		Config.getValue(SLIBConfig.CONFIG.root, "spawnRate", RangedIntNode.class).set(7);
		host.stopServer();
		RangedIntNode saved = Config.getValue(Config.load(file), "spawnRate", RangedIntNode.class);
		assertEquals(7, saved.get());
		assertEquals(100, saved.getMax(), "the range is saved with the value");
		// A NaN value makes the save throw IllegalArgumentException, and the file written by the
		// stop must survive it.
		ConfigGroup unsavable = new ConfigGroup("root", builder -> builder.accept(new ValueNode<>("speed", Double.NaN)));
		assertThrows(IllegalArgumentException.class, () -> Config.save(unsavable, file));
		assertEquals(7, Config.getValue(Config.load(file), "spawnRate", RangedIntNode.class).get(), "a save that fails keeps the saved file");

		// With the file gone, the next start writes the defaults, spawnRate 10 among them.
		Files.delete(file);
		host.startServer();
		assertTrue(Files.exists(file), "a world without the file gets one with the defaults");
		assertEquals(10, Config.getValue(SLIBConfig.CONFIG.root, "spawnRate", RangedIntNode.class).get());
	}
}
