package org.mivira.skulllib.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * A list of commonly accessed client values.
 */
public final class ClientAccess
{
	/**
	 * Both fields are read once when this class loads, so it must not load before the client
	 * instance exists.
	 */
	public static final SoundManager SOUND_MANAGER = Minecraft.m_91087_().m_91106_();

	/**
	 * The instance of the local {@link Minecraft}.
	 */
	public static final Minecraft mc = Minecraft.m_91087_();

	/**
	 * Gets the current in-world level. May be {@code null} at times.
	 */
	@Contract(pure = true)
	public static @Nullable Level level()
	{
		// Null while no world is loaded, such as on the title screen.
		return mc.f_91073_;
	}

	/**
	 * Gets the current local player. May be {@code null} at times.
	 */
	@Contract(pure = true)
	public static @Nullable Player player()
	{
		return mc.f_91074_;
	}

	/**
	 * Gets the current partial tick ({@code [0.0, 1.0]}).
	 */
	@Contract(pure = true)
	public static @Nullable float partialTicks()
	{
		return mc.getPartialTick();
	}

	/**
	 * Constants instantiation is disabled.
	 */
	private ClientAccess()
	{
		// Private and always throwing, so reflection cannot create an instance either.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
