/*
 * Supplies a texture's size, format, managed flag and filter and wrap settings. Texture calls
 * prepare only while isPrepared is false, and it expects isManaged to return the same value every
 * time a new data object is loaded into it.
 */
package org.mivira.skulllib.client.render.gl.texture;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public interface TextureData {

    @NotNull
    TextureDataType getType();

    boolean isPrepared();

    void prepare();

    @NotNull
    Pixmap consumePixmap();

    boolean disposePixmap();

    void consumeCustomData(int target);

    int getWidth();

    int getHeight();

    int getFormat();

    boolean useMipMaps();

    boolean isManaged();

    @NotNull
    TextureFilter getMinFilter();

    @NotNull
    TextureFilter getMagFilter();

    @NotNull
    TextureWrap getUWrap();

    @NotNull
    TextureWrap getVWrap();

}
