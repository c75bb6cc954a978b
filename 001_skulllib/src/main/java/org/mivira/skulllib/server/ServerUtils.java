/*
 * Keeps a static handle to the running MinecraftServer and looks up player profiles through it. A
 * nested Forge subscriber sets the handle when ServerStartedEvent fires and clears it on
 * ServerStoppingEvent. Lookups therefore work only between those two events.
 */
package org.mivira.skulllib.server;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common server-side utilities
 */
public final class ServerUtils {
	private ServerUtils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * Null before the server starts and again once stopping begins.
	 */
	@Nullable
	public static MinecraftServer server = null;

	/**
	 * 
	 * @return The current minecraft server instance
	 * @throws IllegalStateException If the server has not been initialized yet
	 */
	public static MinecraftServer getServer() {
		if (server == null) {
			throw new IllegalStateException("Minecraft server has not been initialized yet");
		}
		return server;
	}

	public static @Nullable GameProfile getProfile(@NotNull String name) {
		// getServer throws instead of returning null, so this throws IllegalStateException before
		// start. A name with no m_11255_ match gives null.
		return Optional.ofNullable(getServer())
				.map(s -> s.m_6846_().m_11255_(name))
				.map(Player::m_36316_)
				.orElse(null);
	}

	/**
	 * Same as the name lookup, but keyed by UUID through m_11259_.
	 */
	public static @Nullable GameProfile getProfile(@NotNull UUID uuid) {
		return Optional.ofNullable(getServer())
				.map(s -> s.m_6846_().m_11259_(uuid))
				.map(Player::m_36316_)
				.orElse(null);
	}

	/**
	 * Server lifecycle events that keep the server instance up to date
	 */
	@Mod.EventBusSubscriber(modid = "skulllib")
	private static final class Events {
		private Events() {
			throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
		}

		@SubscribeEvent
		public static void onServerStarted(@NotNull ServerStartedEvent event) {
			server = event.getServer();
		}

		@SubscribeEvent
		public static void onServerStopping(@NotNull ServerStoppingEvent event) {
			// Cleared when stopping begins, so calls made during shutdown already throw.
			server = null;
		}
	}
}
