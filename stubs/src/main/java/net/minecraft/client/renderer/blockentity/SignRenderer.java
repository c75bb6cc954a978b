// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.SignRenderer, written for SkullLIB from the mod's calls.
// Renders standing and wall signs with their text (nothing is drawn here).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.SignBlockEntity;

public class SignRenderer implements BlockEntityRenderer<SignBlockEntity> {
    public SignRenderer(BlockEntityRendererProvider.Context context) {
    }
}
