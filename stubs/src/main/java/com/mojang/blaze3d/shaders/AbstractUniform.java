// Stand-in for blaze3d's com.mojang.blaze3d.shaders.AbstractUniform, written for SkullLIB from the mod's calls.
// A shader uniform the mod sets by name; it keeps the last float set (no shader reads it here).
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    private float value;

    /** Sets the uniform to a float. */
    public void m_5985_(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Uniform[" + value + "]";
    }
}
