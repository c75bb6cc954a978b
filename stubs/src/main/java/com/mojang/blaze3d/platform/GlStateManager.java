// Stand-in for blaze3d's com.mojang.blaze3d.platform.GlStateManager, written for SkullLIB from the mod's calls.
// Only the blend factor enums the mod names, each with its OpenGL enum value; there is no GL state here.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    /** Source blend factors. */
    public enum SourceFactor {
        ONE(1),
        SRC_ALPHA(0x0302);

        /** The OpenGL value (GL_ONE, GL_SRC_ALPHA). */
        public final int value;

        SourceFactor(int value) {
            this.value = value;
        }
    }

    /** Destination blend factors. */
    public enum DestFactor {
        ZERO(0),
        ONE_MINUS_SRC_ALPHA(0x0303);

        /** The OpenGL value (GL_ZERO, GL_ONE_MINUS_SRC_ALPHA). */
        public final int value;

        DestFactor(int value) {
            this.value = value;
        }
    }
}
