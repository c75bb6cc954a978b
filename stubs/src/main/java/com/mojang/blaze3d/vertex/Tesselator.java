// Stand-in for blaze3d's com.mojang.blaze3d.vertex.Tesselator, written for SkullLIB from the mod's calls.
// Ends a batch of vertices; nothing is drawn here.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    /** Ends the current batch (the stand-in discards it). */
    public void m_85914_() {
    }
}
