/*
 * Starts the mod on the client side with a running server, then checks in one test what start-up
 * left behind. The checks cover registry entries and exact counts, four client options, the
 * network channel's message types against a scan of the mod's class files, the playeranim command,
 * and a renderer for each entity type in the mod's namespace.
 */
package org.mivira.skulllib;

import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.client.misc.SLIBClientOptions;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.core.init.SLIBItems;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.server.anim.player.PlayerAnims;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class SkullLIBTest {
	/**
	 * The mod's start through the host: its registries filled, every packet class of the code on its
	 * channel, its command registered, and the client proxy's renderer for each of its entity types.
	 */
	@Test
	void theModStartsWithItsRegistriesPacketsCommandAndRenderers(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		// The server must be running for the command check, which reads the current server's
		// dispatcher.
		host.startServer();

		assertTrue(ForgeRegistries.ENTITY_TYPES.containsValue(SLIBEntities.BROOM.get()));
		assertTrue(ForgeRegistries.ITEMS.containsValue(SLIBItems.RED_BALL.get()));
		// The counts are exact, so adding a block, particle type or effect means updating these
		// numbers.
		assertEquals(2, ids(ForgeRegistries.BLOCKS));
		assertEquals(6, ids(ForgeRegistries.PARTICLE_TYPES));
		assertEquals(2, ids(ForgeRegistries.MOB_EFFECTS));
		assertFalse(RegistryManager.ACTIVE.getRegistry(PlayerAnims.REGISTRY_KEY).getKeys().isEmpty());
		for (var option : List.of(SLIBClientOptions.SCREEN_SHAKE, SLIBClientOptions.RIDING_FOV_EFFECTS,
				SLIBClientOptions.RIDING_CAMERA_ROLL, SLIBClientOptions.RIDING_CAMERA_ZOOM)) {
			assertTrue(option.isPresent(), option.getId().toString());
		}

		Set<Class<?>> packets = new HashSet<>();
		// The scan finds classes only when this location is a directory of class files.
		Path classes = Path.of(SkullLIB.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				// Turns a relative path into a class name: org/mivira/skulllib/Foo.class becomes
				// org.mivira.skulllib.Foo, and nested classes keep their $ form.
				String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
				// Loaded with initialize set to false, so the scan runs no static initialisers.
				Class<?> clazz = Class.forName(name, false, getClass().getClassLoader());
				// Only concrete subclasses are expected on the channel, so abstract bases are left
				// out.
				if (AbstractNetworkPacket.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())) {
					packets.add(clazz);
				}
			}
		}
		// Set equality fails both ways: on a concrete packet class missing from the channel, and
		// on a channel type found nowhere in the scan.
		assertEquals(packets, new HashSet<>(SkullLIB.NETWORK.getChannel().getMessageTypes()));

		assertNotNull(ServerLifecycleHooks.getCurrentServer().m_129892_().getDispatcher().getRoot().getChild("playeranim"));

		Minecraft mc = Minecraft.m_91087_();
		for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
			if (ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals(SkullLIB.ID)) {
				// Each type's entity is created in the client level; a null renderer means the
				// client proxy registered none for that type.
				assertNotNull(mc.m_91290_().m_114382_(type.m_20615_(mc.f_91073_)), type.toString());
			}
		}
	}

	/**
	 * Counts only the keys whose namespace equals SkullLIB.ID.
	 */
	private static long ids(IForgeRegistry<?> registry) {
		return registry.getKeys().stream().map(ResourceLocation::m_135827_).filter(SkullLIB.ID::equals).count();
	}
}
