// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape, written for SkullLIB from the mod's calls.
// How a block state is drawn.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
