// Stand-in for blaze3d's com.mojang.blaze3d.pipeline.RenderTarget, written for SkullLIB from the mod's calls.
// A framebuffer the game draws into; the stand-in allocates no GL objects, it only names one.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    private final boolean useDepth;

    public RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    @Override
    public String toString() {
        return "RenderTarget[depth=" + useDepth + "]";
    }

    /** Makes this the target drawn into, optionally setting the viewport to it (no GL state here). */
    public void m_83947_(boolean setViewport) {
    }

    /** Resizes the target (nothing is allocated here). */
    public void m_83941_(int width, int height, boolean clearError) {
    }

    /** The colour the target is cleared to. */
    public void m_83931_(float red, float green, float blue, float alpha) {
    }

    /** Clears the target (nothing is kept to clear here). */
    public void m_83954_(boolean clearError) {
    }
}
