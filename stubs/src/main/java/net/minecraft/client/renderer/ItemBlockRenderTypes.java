// Stand-in for Minecraft's net.minecraft.client.renderer.ItemBlockRenderTypes, written for SkullLIB from the mod's calls.
// Remembers the render layer chosen for each block; nothing renders with it here.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> BLOCK_LAYERS = new ConcurrentHashMap<>();

    /** Sets the render layer of a block. */
    public static void setRenderLayer(Block block, RenderType type) {
        BLOCK_LAYERS.put(block, type);
    }
}
