// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist, written for SkullLIB from the mod's calls.
// The physical side the stand-in host runs as.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isDedicatedServer() {
        return this == DEDICATED_SERVER;
    }
}
