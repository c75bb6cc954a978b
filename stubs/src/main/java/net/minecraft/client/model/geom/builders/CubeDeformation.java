// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeDeformation, written for SkullLIB from the mod's calls.
// How much a cube grows on each side (model units), e.g. 0.25 for an overlay layer.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    final float growX;
    final float growY;
    final float growZ;

    /** The same growth on every axis. */
    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }
}
