package org.mivira.skulllib.client.locomotion.rig;

import net.minecraft.util.Mth;

/**
 * Where an offset in the pelvis frame ends up once the pelvis is pitched, then rolled: its
 * height, its sideways position and its depth.
 */
public final class PelvisLean {

    private PelvisLean() {
    }

    public static float height(float pitch, float roll, float x, float y, float z) {
        // Pitch acts first and moves only y and z. The x offset is untouched until the roll.
        float py = y * Mth.m_14089_(pitch) - z * Mth.m_14031_(pitch);
        // The roll then mixes x with the pitched height, and side is the other component of the
        // same rotation.
        return x * Mth.m_14031_(roll) + py * Mth.m_14089_(roll);
    }

    public static float side(float pitch, float roll, float x, float y, float z) {
        float py = y * Mth.m_14089_(pitch) - z * Mth.m_14031_(pitch);
        return x * Mth.m_14089_(roll) - py * Mth.m_14031_(roll);
    }

    /**
     * The roll leaves the pitched depth unchanged, so depth needs no roll argument.
     */
    public static float depth(float pitch, float y, float z) {
        return y * Mth.m_14031_(pitch) + z * Mth.m_14089_(pitch);
    }
}
