// Stand-in for Forge's net.minecraftforge.client.RenderTypeHelper, written for SkullLIB from the mod's calls.
// Maps block-model render types to the ones used when drawing them as part of an entity. The stand-in draws
// nothing, so each type stands for itself.
package net.minecraftforge.client;

import net.minecraft.client.renderer.RenderType;

public final class RenderTypeHelper {
    private RenderTypeHelper() {
    }

    /** The entity render type for a block render type (here the type itself). */
    public static RenderType getEntityRenderType(RenderType chunkRenderType, boolean cull) {
        return chunkRenderType;
    }
}
