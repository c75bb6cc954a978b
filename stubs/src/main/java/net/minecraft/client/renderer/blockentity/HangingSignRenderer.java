// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.HangingSignRenderer, written for SkullLIB from the mod's calls.
// Renders hanging signs with their text (nothing is drawn here).
package net.minecraft.client.renderer.blockentity;

public class HangingSignRenderer extends SignRenderer {
    public HangingSignRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
