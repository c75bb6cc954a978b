/*
 * Maps texture filter choices to GL minification and magnification constants, with a lowercase
 * serialized name and a codec for each constant. isMipMap separates the two plain filters from the
 * mipmapped ones. MIP_MAP and MIP_MAP_LINEAR_LINEAR carry the same GL constant, so they filter
 * identically and differ only in name.
 */
package org.mivira.skulllib.client.render.gl.texture;

import static org.lwjgl.opengl.GL11.GL_LINEAR;
import static org.lwjgl.opengl.GL11.GL_LINEAR_MIPMAP_LINEAR;
import static org.lwjgl.opengl.GL11.GL_LINEAR_MIPMAP_NEAREST;
import static org.lwjgl.opengl.GL11.GL_NEAREST;
import static org.lwjgl.opengl.GL11.GL_NEAREST_MIPMAP_LINEAR;
import static org.lwjgl.opengl.GL11.GL_NEAREST_MIPMAP_NEAREST;

import net.minecraft.util.StringRepresentable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public enum TextureFilter implements StringRepresentable {

    NEAREST(GL_NEAREST),
    LINEAR(GL_LINEAR),
    MIP_MAP(GL_LINEAR_MIPMAP_LINEAR),
    /**
     * In the MIP_MAP_X_Y names, X is the filter used within a level and Y is how levels are
     * chosen. For example, MIP_MAP_LINEAR_NEAREST maps to GL_LINEAR_MIPMAP_NEAREST.
     */
    MIP_MAP_NEAREST_NEAREST(GL_NEAREST_MIPMAP_NEAREST),
    MIP_MAP_LINEAR_NEAREST(GL_LINEAR_MIPMAP_NEAREST),
    MIP_MAP_NEAREST_LINEAR(GL_NEAREST_MIPMAP_LINEAR),
    MIP_MAP_LINEAR_LINEAR(GL_LINEAR_MIPMAP_LINEAR);

    private final int glEnum;

    public static final StringRepresentable.EnumCodec<TextureFilter> CODEC = StringRepresentable.m_216439_(TextureFilter::values);

    @Contract(pure = true)
    public boolean isMipMap() {
        // Compares GL constants rather than constants of this enum, so both MIP_MAP and
        // MIP_MAP_LINEAR_LINEAR report true.
        return glEnum != GL_NEAREST && glEnum != GL_LINEAR;
    }

    public @NotNull String m_7912_() {
        // The serialized name is the lowercased constant name, for example MIP_MAP_NEAREST_LINEAR
        // becomes mip_map_nearest_linear.
        return name().toLowerCase();
    }

    public int getGlEnum() {
        return glEnum;
    }

    @Override
    public String toString() {
        return "TextureFilter." + name() + "(glEnum=" + getGlEnum() + ")";
    }

    TextureFilter(int glEnum) {
        this.glEnum = glEnum;
    }

}
