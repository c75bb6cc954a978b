// Stand-in for blaze3d's com.mojang.blaze3d.platform.GlStateManager, written for SkullLIB from the mod's calls.
// Only the blend factor enums the mod names; there is no GL state here.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    /** Source blend factors. */
    public enum SourceFactor {
        ONE,
        SRC_ALPHA
    }

    /** Destination blend factors. */
    public enum DestFactor {
        ONE_MINUS_SRC_ALPHA
    }
}
