package org.mivira.skulllib;

import net.minecraftforge.fml.loading.FMLLoader;

/**
 * A constant container for the SkullLIB mod.
 */
public interface SLIBConstants
{
	/**
	 * Determines if the current environment is a development one.
	 */
	boolean IDE = !FMLLoader.isProduction();
}
