/*
 * Names the two kinds of texture data source. Each kind has a fixed lowercase string that serves
 * as its serialized name, and a codec built over all constants reads and writes values by that
 * name.
 */
package org.mivira.skulllib.client.render.gl.texture;

import net.minecraft.util.StringRepresentable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public enum TextureDataType implements StringRepresentable {

    PIXMAP("pixmap"),
    CUSTOM("custom");

    private final String name;

    /**
     * Built from values() through StringRepresentable.m_216439_, so adding a constant makes it
     * available to the codec automatically.
     */
    public static final StringRepresentable.EnumCodec<TextureDataType> CODEC = StringRepresentable.m_216439_(TextureDataType::values);

    @Contract(pure = true)
    public @NotNull String m_7912_() {
        return name;
    }

    @Override
    public String toString() {
        // For example, PIXMAP prints as TextureDataType.PIXMAP(name=pixmap).
        return "TextureDataType." + name() + "(name=" + getName() + ")";
    }

    public String getName() {
        return name;
    }

    TextureDataType(String name) {
        this.name = name;
    }

}
