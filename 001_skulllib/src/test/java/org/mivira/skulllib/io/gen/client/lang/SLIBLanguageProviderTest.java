package org.mivira.skulllib.io.gen.client.lang;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SLIBLanguageProviderTest {
	@Test
	void aModsTranslationsAreWrittenOneFilePerLanguageUsedInTheOrderAdded(@TempDir Path dir) throws Exception {
		GatherDataEvent event = new GatherDataEvent(new DataGenerator(dir), null, true);
		SLIBLanguageProvider provider = new SLIBLanguageProvider(event, "slibtest") {
			@Override
			protected void addTranslations() {
				switch (language) {
					case ENGLISH -> lang.addTab("things", "Things").addAdvancement("root", "Root", "Where it starts");
					case GERMAN -> lang.addTab("things", "Dinge");
					default -> {
					}
				}
			}
		};

		// The data run writes each file the provider hands it.
		provider.m_213708_((path, data, hash) -> {
			Files.createDirectories(path.getParent());
			Files.write(path, data);
		}).get(5, TimeUnit.SECONDS);

		Path langDir = dir.resolve("assets/slibtest/lang");
		try (Stream<Path> files = Files.list(langDir)) {
			assertEquals(List.of("de_de.json", "en_us.json"), files.map(f -> f.getFileName().toString()).sorted().toList());
		}
		JsonObject english = JsonParser.parseString(Files.readString(langDir.resolve("en_us.json"))).getAsJsonObject();
		assertEquals(List.of("creativetab.slibtest.things", "advancements.slibtest.root.title", "advancements.slibtest.root.desc"),
				List.copyOf(english.keySet()));
		JsonObject german = JsonParser.parseString(Files.readString(langDir.resolve("de_de.json"))).getAsJsonObject();
		assertEquals("Dinge", german.get("creativetab.slibtest.things").getAsString());
	}
}
