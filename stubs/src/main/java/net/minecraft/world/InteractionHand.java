// Stand-in for Minecraft's net.minecraft.world.InteractionHand, written for SkullLIB from the mod's calls.
// The hand a player uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
