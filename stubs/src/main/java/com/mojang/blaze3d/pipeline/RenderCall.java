// Stand-in for blaze3d's com.mojang.blaze3d.pipeline.RenderCall, written for SkullLIB from the mod's calls.
// A piece of render work queued for the render thread (the mod passes lambdas to RenderSystem.recordRenderCall).
package com.mojang.blaze3d.pipeline;

@FunctionalInterface
public interface RenderCall {
    /** Runs the queued work. */
    void execute();
}
