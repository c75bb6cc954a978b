// Stand-in for blaze3d's com.mojang.blaze3d.vertex.DefaultVertexFormat, written for SkullLIB from the mod's calls.
// The vertex formats the mod names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** Particle vertices: position, uv, colour, light. */
    public static final VertexFormat f_85813_ = new VertexFormat("particle");
    /** Entity vertices: position, colour, uv, overlay, light, normal. */
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    /** Position, colour, uv. */
    public static final VertexFormat f_85818_ = new VertexFormat("position_color_tex");
}
