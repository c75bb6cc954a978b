package org.mivira.skulllib.io.config;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.HostTestMod;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class WorldConfigsTest {
	@Test
	void worldConfigStartsAtDefaultsAndIsReadBackFromTheWorld(@TempDir Path dir) throws Exception {
		WorldConfigs.Handle config = SLIBConfig.CONFIG;
		Launcher host = new Launcher(HostTestMod.class, Dist.DEDICATED_SERVER, dir);
		host.load();

		host.startServer();
		Path file = dir.resolve("world/skulllib_config.json");
		assertTrue(Files.exists(file), "a world without the file gets one with the defaults");
		assertEquals(10, Config.getValue(config.root, "spawnRate", RangedIntNode.class).get());
		assertEquals(false, Config.getValue(config.root, "showHealth", ValueNode.class).get());

		Config.getValue(config.root, "spawnRate", RangedIntNode.class).set(42);
		host.stopServer();
		config.root = new ConfigGroup("root");

		host.startServer();
		RangedIntNode spawnRate = Config.getValue(config.root, "spawnRate", RangedIntNode.class);
		assertEquals(42, spawnRate.get());
		assertEquals(100, spawnRate.getMax(), "the range is saved with the value");
	}
}
