/*
 * Maps three texture wrap modes to GL constants, with a lowercase serialized name and a codec for
 * each. GL_CLAMP_TO_EDGE comes from GL12 and GL_MIRRORED_REPEAT from GL14, while REPEAT is from
 * GL11.
 */
package org.mivira.skulllib.client.render.gl.texture;

import static org.lwjgl.opengl.GL11.GL_REPEAT;
import static org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE;
import static org.lwjgl.opengl.GL14.GL_MIRRORED_REPEAT;

import net.minecraft.util.StringRepresentable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public enum TextureWrap implements StringRepresentable {

    MIRRORED_REPEAT(GL_MIRRORED_REPEAT),
    CLAMP_TO_EDGE(GL_CLAMP_TO_EDGE),
    REPEAT(GL_REPEAT);

    private final int glEnum;

    public static final StringRepresentable.EnumCodec<TextureWrap> CODEC = StringRepresentable.m_216439_(TextureWrap::values);

    /**
     * For example, CLAMP_TO_EDGE serializes as clamp_to_edge, and the codec matches on that
     * string.
     */
    public @NotNull String m_7912_() {
        return name().toLowerCase();
    }

    public int getGlEnum() {
        return glEnum;
    }

    @Override
    public String toString() {
        // For example, REPEAT prints as TextureWrap.REPEAT(glEnum=...), where glEnum is the GL
        // constant's number.
        return "TextureWrap." + name() + "(glEnum=" + getGlEnum() + ")";
    }

    TextureWrap(int glEnum) {
        this.glEnum = glEnum;
    }

}
