package org.mivira.skulllib.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Generic client-side utilities and constants.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientUtils
{
	/**
	 * Utility/constant instantiation is disabled.
	 */
	private ClientUtils()
	{
		// The static fields below are read once at class load, so the font never reflects a later
		// replacement.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * The instance of the local {@link Minecraft}.
	 */
	private static final Minecraft mc = Minecraft.m_91087_();
	/**
	 * The in-game primary font renderer.
	 */
	public static final Font FONT = mc.f_91062_;
}
