// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment, written for SkullLIB from the mod's
// calls. The physical side the host runs as; the launcher sets it before the mod is constructed.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;
}
