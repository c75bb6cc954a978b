/*
 * Checks that the mixin config shipped with the mod matches the mixin classes in the source tree.
 * It finds the config's name in mods.toml with a regex, loads that JSON from the classpath and
 * maps each listed class to its section. It then walks src/main/java under this package and maps
 * each file with a @Mixin line to the section its path calls for. The two maps must be equal.
 */
package org.mivira.skulllib.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MixinConfigTest {
	/**
	 * The config that mods.toml names lists each mixin class of the source tree once, and nothing else:
	 * those under server/ in the common section, the client and accessor ones in the client section.
	 */
	@Test
	void theConfigModsTomlNamesListsEveryMixinClassOnItsSide() throws IOException {
		String toml = new String(resource("META-INF/mods.toml").readAllBytes(), StandardCharsets.UTF_8);
		// Matches a [[mixins]] table whose config key holds a quoted file name; only the first
		// match is used.
		Matcher named = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
		assertTrue(named.find(), "mods.toml names no mixin config");
		JsonObject config = JsonParser.parseReader(new InputStreamReader(resource(named.group(1)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		// Names in the config are relative to this package, which is why the source walk starts at
		// the matching folder.
		assertEquals(MixinConfigTest.class.getPackageName(), config.get("package").getAsString());
		Map<String, String> listed = new TreeMap<>();
		for (String section : List.of("mixins", "client", "server")) {
			for (JsonElement name : config.has(section) ? config.getAsJsonArray(section) : List.<JsonElement>of()) {
				// put returns the earlier section when a name repeats, so a class listed twice,
				// even in two different sections, fails here.
				assertNull(listed.put(name.getAsString(), section), name + " is listed twice");
			}
		}

		// A relative path, so the test must run with the module folder as its working directory.
		Path root = Path.of("src/main/java", MixinConfigTest.class.getPackageName().replace('.', '/'));
		Map<String, String> sources = new TreeMap<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
				// A file counts only if a line starts with @Mixin( right after a newline.
				if (Files.readString(file).contains("\n@Mixin(")) {
					// The path becomes a dotted name, e.g. server/FooMixin.java becomes
					// server.FooMixin.
					String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".")
							.replaceAll("\\.java$", "");
					// Classes under server are expected in the mixins section, and every other
					// class, accessors included, in client.
					sources.put(name, name.startsWith("server.") ? "mixins" : "client");
				}
			}
		}
		// Guards against a walk that finds nothing, e.g. from a wrong working directory, where two
		// empty maps would compare equal.
		assertFalse(sources.isEmpty());
		assertEquals(sources, listed);
	}

	private static InputStream resource(String path) {
		InputStream in = MixinConfigTest.class.getClassLoader().getResourceAsStream(path);
		assertNotNull(in, path + " is not shipped");
		return in;
	}
}
