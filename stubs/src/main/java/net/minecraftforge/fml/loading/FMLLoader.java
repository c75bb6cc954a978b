// Stand-in for Forge's net.minecraftforge.fml.loading.FMLLoader, written for SkullLIB from the mod's calls.
// The stand-in host is a development environment, so isProduction is false.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    public static boolean isProduction() {
        return FMLEnvironment.production;
    }

    public static Dist getDist() {
        return FMLEnvironment.dist;
    }
}
