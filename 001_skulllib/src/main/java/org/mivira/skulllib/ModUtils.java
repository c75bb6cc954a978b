package org.mivira.skulllib;

import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

import org.jetbrains.annotations.NotNull;

/**
 * A mod-related utilities class.
 */
public final class ModUtils
{
	/**
	 * Gets the current version of a given mod.
	 * Basically, the primary {@code Mod} entry point has to be annotated.
	 *
	 * @param modId the mod ID to return
	 */
    public static @NotNull String getVersion(String modId)
    {
    	// A mod that is not loaded reports "0.0.0" instead of failing.
    	return ModList.get()
				.getModContainerById(modId)
				.map(ModContainer::getModInfo)
				.map(info -> info.getVersion().toString())
				.orElse("0.0.0");
    }

	/**
	 * Gets the mod name of a given mod.
	 *
	 * @param modId the mod ID to return
	 */
	public static @NotNull String getName(String modId)
	{
		// Falls back to the ID itself when no such mod is loaded.
		return ModList.get()
				.getModContainerById(modId)
				.map(ModContainer::getModInfo)
				.map(IModInfo::getDisplayName)
				.orElse(modId);
	}

	/**
	 * Mod utilities class instantiation is disabled.
	 */
	private ModUtils()
	{
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
