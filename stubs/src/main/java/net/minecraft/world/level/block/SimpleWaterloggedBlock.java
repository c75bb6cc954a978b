// Stand-in for Minecraft's net.minecraft.world.level.block.SimpleWaterloggedBlock, written for SkullLIB from the mod's calls.
// Marks a block that can hold water (through the waterlogged property).
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
