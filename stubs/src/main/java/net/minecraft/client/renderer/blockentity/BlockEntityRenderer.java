// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderer, written for SkullLIB from the mod's calls.
// Renders a block entity type; the stand-in draws nothing.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
}
