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

    /** Makes this the target drawn into, optionally setting the viewport (no GL here). */
    public void m_83947_(boolean setViewport) {
    }
}
