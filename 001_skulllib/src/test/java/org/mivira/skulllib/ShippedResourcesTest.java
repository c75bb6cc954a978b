/*
 * Loads the mod on the client side through the host. It then checks that every registry entry in
 * the mod's namespace, and each shader, post chain and damage type the mod loads by name, has its
 * files on the class path. need() and read() add each absent path to the shared missing set, and
 * the loop adds absent sounds.json and lang entries to it. One final assertion compares that set
 * with the empty set, so a failure reports every gap at once in sorted order. Lang keys are
 * collected from all sources first and checked against en_us at the end.
 */
package org.mivira.skulllib;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.io.ModResources;
import org.mivira.skulllib.server.damage.DamageTypeRef;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class ShippedResourcesTest {
	/**
	 * TreeSet keeps the report sorted and lists a path needed by several ids only once.
	 */
	private final Set<String> missing = new TreeSet<>();

	/**
	 * Each id the mod registers has its names and files (lang, block states, loot tables, item models,
	 * effect icons, particle definitions with their sprites, sounds), and each shader, post chain and
	 * damage type it loads by name is shipped with the programs it names.
	 */
	@Test
	void whatTheModRegistersOrLoadsByNameIsShipped(@TempDir Path dir) throws Exception {
		// The registries are read only after load(), so they hold what the mod registered.
		new Launcher(SkullLIB.class, Dist.CLIENT, dir).load();
		Set<String> keys = new TreeSet<>();
		for (ResourceLocation id : ids(ForgeRegistries.BLOCKS)) {
			keys.add(key("block", id));
			need(id, "assets", "blockstates/", ".json");
			need(id, "data", "loot_tables/blocks/", ".json");
		}
		for (ResourceLocation id : ids(ForgeRegistries.ITEMS)) {
			// A block item takes the block's key, so block skulllib:foo and its item give the
			// single key "block.skulllib.foo".
			keys.add(key(ForgeRegistries.ITEMS.getValue(id) instanceof BlockItem ? "block" : "item", id));
			need(id, "assets", "models/item/", ".json");
		}
		ids(ForgeRegistries.ENTITY_TYPES).forEach(id -> keys.add(key("entity", id)));
		for (ResourceLocation id : ids(ForgeRegistries.MOB_EFFECTS)) {
			keys.add(key("effect", id));
			need(id, "assets", "textures/mob_effect/", ".png");
		}
		for (ResourceLocation id : ids(ForgeRegistries.PARTICLE_TYPES)) {
			// read() is used here because the textures array has to be parsed. An absent file
			// gives an empty object, so its textures go unchecked, but the file itself is still
			// reported.
			JsonObject particle = read(id, "assets", "particles/", ".json");
			for (JsonElement texture : particle.has("textures") ? particle.getAsJsonArray("textures") : List.<JsonElement>of()) {
				need(new ResourceLocation(texture.getAsString()), "assets", "textures/particle/", ".png");
			}
		}
		for (ResourceLocation id : ids(ForgeRegistries.SOUND_EVENTS)) {
			// For id skulllib:foo this reads assets/skulllib/sounds.json and requires a top-level
			// key "foo".
			if (!read(new ResourceLocation(id.m_135827_(), "sounds"), "assets", "", ".json").has(id.m_135815_())) {
				missing.add("sounds.json entry " + id);
			}
		}
		for (ResourceKey<DamageType> type : DamageTypeRef.TYPES.keySet()) {
			JsonObject damage = read(type.m_135782_(), "data", "damage_type/", ".json");
			// The lang key comes from the type's message_id, not from its id. A type with no
			// message_id adds the bare key "death.attack.", which is then reported unless the lang
			// file has that key.
			keys.add("death.attack." + (damage.has("message_id") ? damage.get("message_id").getAsString() : ""));
		}
		// The core shader's JSON names its vertex and fragment programs, which are looked up
		// beside it in shaders/core/.
		program(read(SkullLIB.RESOURCE.modLoc("entity_fade"), "assets", "shaders/core/", ".json"), "shaders/core/");
		for (String chain : List.of("fear", "bleeding", "blur")) {
			// shader() yields the whole path of the post chain, so the prefix and suffix are
			// empty.
			JsonObject post = read(SkullLIB.RESOURCE.shader(ModResources.Shader.POST, chain), "assets", "", "");
			for (JsonElement pass : post.has("passes") ? post.getAsJsonArray("passes") : List.<JsonElement>of()) {
				ResourceLocation name = new ResourceLocation(pass.getAsJsonObject().get("name").getAsString());
				// The game's own programs (such as blit) come with the game.
				if (!name.m_135827_().equals("minecraft")) {
					program(read(name, "assets", "shaders/program/", ".json"), "shaders/program/");
				}
			}
		}
		JsonObject lang = read(SkullLIB.RESOURCE.modLoc("lang/en_us"), "assets", "", ".json");
		// All keys are collected by this point, so the lang file is checked once against the full
		// set.
		keys.stream().filter(key -> !lang.has(key)).forEach(key -> missing.add("en_us " + key));
		assertEquals(Set.of(), missing);
	}

	/**
	 * Only ids whose namespace equals SkullLIB.ID; entries from any other namespace are not
	 * checked.
	 */
	private static List<ResourceLocation> ids(IForgeRegistry<?> registry) {
		return registry.getKeys().stream().filter(id -> id.m_135827_().equals(SkullLIB.ID)).toList();
	}

	/**
	 * Kind "item" and id skulllib:foo give "item.skulllib.foo".
	 */
	private static String key(String kind, ResourceLocation id) {
		return kind + "." + id.m_135827_() + "." + id.m_135815_();
	}

	/** A shader program's vertex and fragment sources, beside its JSON. */
	private void program(JsonObject program, String dir) {
		for (String stage : List.of("vertex", "fragment")) {
			if (program.has(stage)) {
				need(new ResourceLocation(program.get(stage).getAsString()), "assets", dir, stage.equals("vertex") ? ".vsh" : ".fsh");
			}
		}
	}

	/**
	 * Checks only that the resource exists. Id skulllib:foo with root assets, prefix blockstates/
	 * and suffix .json gives assets/skulllib/blockstates/foo.json.
	 */
	private void need(ResourceLocation id, String root, String prefix, String suffix) {
		String path = root + "/" + id.m_135827_() + "/" + prefix + id.m_135815_() + suffix;
		if (getClass().getClassLoader().getResource(path) == null) {
			missing.add(path);
		}
	}

	/**
	 * An absent file is recorded and an empty object returned, so the caller goes on and finds no
	 * entries in it. A file that exists but is not a JSON object makes getAsJsonObject throw,
	 * which fails the test.
	 */
	private JsonObject read(ResourceLocation id, String root, String prefix, String suffix) throws Exception {
		String path = root + "/" + id.m_135827_() + "/" + prefix + id.m_135815_() + suffix;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				missing.add(path);
				return new JsonObject();
			}
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
