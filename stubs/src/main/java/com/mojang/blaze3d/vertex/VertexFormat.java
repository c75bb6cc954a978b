// Stand-in for blaze3d's com.mojang.blaze3d.vertex.VertexFormat, written for SkullLIB from the mod's calls.
// A named vertex layout; the stand-in keeps only its name.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VertexFormat[" + name + "]";
    }

    /** How vertices are assembled into primitives. */
    public enum Mode {
        QUADS
    }
}
