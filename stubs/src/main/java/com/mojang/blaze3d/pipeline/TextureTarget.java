// Stand-in for blaze3d's com.mojang.blaze3d.pipeline.TextureTarget, written for SkullLIB from the mod's calls.
// An off-screen render target of a given size; like RenderTarget it allocates nothing here.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(useDepth);
    }
}
