// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction, written for SkullLIB from the mod's calls.
// What a piston does to a block; nothing moves blocks here, so it is only kept with a block's settings.
package net.minecraft.world.level.material;

public enum PushReaction {
    /** The block is pushed and pulled (the default). */
    NORMAL,
    /** The block breaks when pushed. */
    DESTROY
}
