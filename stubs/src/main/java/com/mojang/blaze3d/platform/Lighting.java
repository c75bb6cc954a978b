// Stand-in for blaze3d's com.mojang.blaze3d.platform.Lighting, written for SkullLIB from the mod's calls.
// The light directions models are drawn with; there is no GL context, so setting them changes nothing.
package com.mojang.blaze3d.platform;

public class Lighting {
    /** Sets the light directions for drawing entities in a GUI. */
    public static void m_84930_() {
    }
}
