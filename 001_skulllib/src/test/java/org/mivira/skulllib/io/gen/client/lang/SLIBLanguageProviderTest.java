/*
 * Runs the mod's data providers against a temporary output folder and checks the JSON files they
 * write. Each test builds a GatherDataEvent on a DataGenerator rooted at the JUnit temp dir. It
 * then declares content by subclassing a provider inline, runs it with the WRITE output, and
 * parses the written files with Gson. The language test checks which per-language files appear and
 * the key order inside one. The second test runs the sound, item model and global loot modifier
 * providers in turn and compares each file with an expected JSON literal.
 */
package org.mivira.skulllib.io.gen.client.lang;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.io.gen.client.item.ItemModelType;
import org.mivira.skulllib.io.gen.client.item.SLIBItemModelProvider;
import org.mivira.skulllib.io.gen.client.sound.SLIBSoundProvider;
import org.mivira.skulllib.io.gen.server.loot.SLIBGlobalLootModifierProvider;
import org.mivira.skulllib.io.gen.server.loot.Source;

import static org.junit.jupiter.api.Assertions.*;

class SLIBLanguageProviderTest {
	/** The data run writes each file a provider hands it. */
	private static final CachedOutput WRITE = (path, data, hash) -> {
		// Providers write into folders that do not exist yet under the temp dir, so the parents
		// are made first; the hash argument is not used, so every file handed over is written.
		Files.createDirectories(path.getParent());
		Files.write(path, data);
	};

	@Test
	void aModsTranslationsAreWrittenOneFilePerLanguageUsedInTheOrderAdded(@TempDir Path dir) throws Exception {
		GatherDataEvent event = new GatherDataEvent(new DataGenerator(dir), null, true);
		SLIBLanguageProvider provider = new SLIBLanguageProvider(event, "slibtest") {
			@Override
			protected void addTranslations() {
				// language is the one currently being filled: English gets three keys and German
				// one, and any other language adds nothing, which the assertions below expect to
				// produce no file at all.
				switch (language) {
					// addAdvancement yields two keys, one ending in .title and one ending in
					// .desc, as the check on the English file shows.
					case ENGLISH -> lang.addTab("things", "Things").addAdvancement("root", "Root", "Where it starts");
					case GERMAN -> lang.addTab("things", "Dinge");
					default -> {
					}
				}
			}
		};

		// The provider is called with WRITE and its result is waited on for at most five seconds,
		// so a hung write fails the test rather than blocking it.
		provider.m_213708_(WRITE).get(5, TimeUnit.SECONDS);

		Path langDir = dir.resolve("assets/slibtest/lang");
		try (Stream<Path> files = Files.list(langDir)) {
			// The listing is sorted because directory order is not defined; only these two files
			// may exist, so languages left empty write nothing.
			assertEquals(List.of("de_de.json", "en_us.json"), files.map(f -> f.getFileName().toString()).sorted().toList());
		}
		JsonObject english = JsonParser.parseString(Files.readString(langDir.resolve("en_us.json"))).getAsJsonObject();
		// A parsed JsonObject keeps the file's key order, so this checks that entries are written
		// in the order added: the tab first, then the advancement's title and description.
		assertEquals(List.of("creativetab.slibtest.things", "advancements.slibtest.root.title", "advancements.slibtest.root.desc"),
				List.copyOf(english.keySet()));
		JsonObject german = JsonParser.parseString(Files.readString(langDir.resolve("de_de.json"))).getAsJsonObject();
		assertEquals("Dinge", german.get("creativetab.slibtest.things").getAsString());
	}

	@Test
	void soundsItemModelsAndLootModifiersAreWrittenUnderTheOutputFolder(@TempDir Path dir) throws Exception {
		GatherDataEvent event = new GatherDataEvent(new DataGenerator(dir), null, true);
		ResourceLocation ding = new ResourceLocation("slibtest", "ding");
		ResourceLocation wand = new ResourceLocation("slibtest", "wand");
		// Puts wand into the item registry so that the RegistryObject made in registerModels can
		// resolve to an item.
		ForgeRegistries.ITEMS.register(wand, new Item(new Item.Properties()));
		List<DataProvider> providers = List.of(new SLIBSoundProvider(event, "slibtest") {
			@Override
			public void registerSounds() {
				// One sound event for ding, written to an entry of the same name; the expected
				// JSON shows what this builder call produces without further settings: type sound,
				// stream true and the subtitle key sound.slibtest.ding.
				Builder.builder().provider(this).eventSupplier(() -> SoundEvent.m_262824_(ding)).build().file(ding).done();
			}
		}, new SLIBItemModelProvider(event, "slibtest") {
			@Override
			protected void registerModels() {
				create(RegistryObject.create(wand, ForgeRegistries.ITEMS), ItemModelType.GENERATED);
			}
		}, new SLIBGlobalLootModifierProvider(event, "slibtest") {
			@Override
			protected void start() {
				// The modifier's own body is never checked, so an empty IGlobalLootModifier is
				// enough; only its name has to reach the list file.
				builder("extra_bones").source(Source.SNIFFER_DIG).build((conditions, item, chance) -> new IGlobalLootModifier() {
				});
			}
		});
		// Each provider finishes before the next one starts, and all of them write under the same
		// temp dir.
		for (DataProvider provider : providers) {
			provider.m_213708_(WRITE).get(5, TimeUnit.SECONDS);
		}

		assertEquals(JsonParser.parseString("{ding: {sounds: [{name: 'slibtest:ding', type: 'sound', stream: true}], subtitle: 'sound.slibtest.ding'}}"),
				JsonParser.parseString(Files.readString(dir.resolve("assets/slibtest/sounds.json"))));
		assertEquals(JsonParser.parseString("{parent: 'minecraft:item/generated', textures: {layer0: 'slibtest:item/wand'}}"),
				JsonParser.parseString(Files.readString(dir.resolve("assets/slibtest/models/item/wand.json"))));
		// The list lives under Forge's namespace, not the mod's, and holds the modifier as
		// slibtest:extra_bones with replace false.
		assertEquals(JsonParser.parseString("{replace: false, entries: ['slibtest:extra_bones']}"),
				JsonParser.parseString(Files.readString(dir.resolve("data/forge/loot_modifiers/global_loot_modifiers.json"))));
	}
}
