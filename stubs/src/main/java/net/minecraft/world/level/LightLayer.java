// Stand-in for Minecraft's net.minecraft.world.level.LightLayer, written for SkullLIB from the mod's calls.
// The two kinds of light a level keeps per block: from the sky and from light-giving blocks.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
