// Stand-in for Forge's net.minecraftforge.network.filters.NetworkFilters, written for SkullLIB from the mod's
// calls. Forge adds its packet filters to a new connection here; the stand-in has none. The mod's mixin
// hooks this method to add its own gateway (mixins are not applied by the stand-in host).
package net.minecraftforge.network.filters;

import net.minecraft.network.Connection;

public class NetworkFilters {
    public static void injectIfNecessary(Connection manager) {
    }
}
