package org.mivira.skulllib.client.render.gl.texture;

import static org.lwjgl.opengl.GL11.GL_TEXTURE_MAG_FILTER;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MIN_FILTER;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_S;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_T;
import static org.lwjgl.opengl.GL11.GL_UNPACK_ALIGNMENT;
import static org.lwjgl.opengl.GL11.glBindTexture;
import static org.lwjgl.opengl.GL11.glDeleteTextures;
import static org.lwjgl.opengl.GL11.glGenTextures;
import static org.lwjgl.opengl.GL11.glPixelStorei;
import static org.lwjgl.opengl.GL11.glTexImage2D;
import static org.lwjgl.opengl.GL11.glTexParameterf;
import static org.lwjgl.opengl.GL11.glTexParameteri;
import static org.lwjgl.opengl.GL30.glGenerateMipmap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.EXTTextureFilterAnisotropic;
import org.lwjgl.opengl.GL;
import org.mivira.skulllib.client.render.gl.NativeObject;

/**
 * Base of the textures: one GL texture object of a target (e.g. GL_TEXTURE_2D) with the sampling
 * settings it was last given. The "unsafe" setters act on whatever texture is bound, so the caller
 * binds this one first. A new texture samples NEAREST, clamps to the edge and is not anisotropic,
 * until data brings its own settings.
 */
@OnlyIn(Dist.CLIENT)
public abstract class GLTexture extends NativeObject {

    private final int glTarget;
    private TextureFilter minFilter = TextureFilter.NEAREST;
    private TextureFilter magFilter = TextureFilter.NEAREST;
    private TextureWrap uWrap = TextureWrap.CLAMP_TO_EDGE;
    private TextureWrap vWrap = TextureWrap.CLAMP_TO_EDGE;
    private float anisotropicFilterLevel = 1.0F;

    protected GLTexture(int glTarget) {
        super(glGenTextures());
        this.glTarget = glTarget;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getDepth();

    public abstract boolean isManaged();

    /**
     * Recreates the GL texture from its data after the context lost it.
     */
    protected abstract void reload();

    public void bind() {
        glBindTexture(glTarget, id);
    }

    /**
     * Uploads the data's image into mip level {@code mip} of the bound texture and takes over the
     * data's sampling settings. Custom data uploads itself; a pixmap is uploaded as it is (mipmaps
     * generated when the data asks for them) and disposed when the data says so.
     */
    protected void uploadImageData(int target, @NotNull TextureData data, int mip) {
        if (data.getType() == TextureDataType.CUSTOM) {
            data.consumeCustomData(target);
        } else {
            Pixmap pixmap = data.consumePixmap();
            // Pixmap rows are tightly packed, so rows need no 4-byte alignment.
            glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
            glTexImage2D(target, mip, pixmap.getGLInternalFormat(), pixmap.getWidth(), pixmap.getHeight(), 0,
                    pixmap.getGLFormat(), pixmap.getGLType(), pixmap.getPixels());
            if (data.useMipMaps()) {
                glGenerateMipmap(target);
            }
            if (data.disposePixmap()) {
                pixmap.dispose();
            }
        }
        minFilter = data.getMinFilter();
        magFilter = data.getMagFilter();
        uWrap = data.getUWrap();
        vWrap = data.getVWrap();
    }

    /**
     * Sets the filters on the bound texture; unless forced, only a filter that differs from the one
     * held is sent to GL.
     */
    public void unsafeSetFilter(@NotNull TextureFilter min, @NotNull TextureFilter mag, boolean force) {
        if (force || min != minFilter) {
            glTexParameteri(glTarget, GL_TEXTURE_MIN_FILTER, min.getGlEnum());
            minFilter = min;
        }
        if (force || mag != magFilter) {
            glTexParameteri(glTarget, GL_TEXTURE_MAG_FILTER, mag.getGlEnum());
            magFilter = mag;
        }
    }

    /**
     * Sets the wrap modes (u is S, v is T) on the bound texture, like unsafeSetFilter.
     */
    public void unsafeSetWrap(@NotNull TextureWrap u, @NotNull TextureWrap v, boolean force) {
        if (force || u != uWrap) {
            glTexParameteri(glTarget, GL_TEXTURE_WRAP_S, u.getGlEnum());
            uWrap = u;
        }
        if (force || v != vWrap) {
            glTexParameteri(glTarget, GL_TEXTURE_WRAP_T, v.getGlEnum());
            vWrap = v;
        }
    }

    /**
     * Sets the anisotropy level on the bound texture. Without the anisotropic-filtering extension
     * the level is kept but GL is left alone.
     */
    public void unsafeSetAnisotropicFilter(float level, boolean force) {
        if (!force && level == anisotropicFilterLevel) {
            return;
        }
        anisotropicFilterLevel = level;
        if (GL.getCapabilities().GL_EXT_texture_filter_anisotropic) {
            glTexParameterf(glTarget, EXTTextureFilterAnisotropic.GL_TEXTURE_MAX_ANISOTROPY_EXT, level);
        }
    }

    @Override
    public void deleteObject(Object rendererObject) {
        if (id != -1) {
            glDeleteTextures(id);
            id = -1;
        }
    }

    @Override
    public void resetObject() {
        id = -1;
    }

    public int getGlTarget() {
        return glTarget;
    }

    public TextureFilter getMinFilter() {
        return minFilter;
    }

    public TextureFilter getMagFilter() {
        return magFilter;
    }

    public TextureWrap getUWrap() {
        return uWrap;
    }

    public TextureWrap getVWrap() {
        return vWrap;
    }

    public float getAnisotropicFilterLevel() {
        return anisotropicFilterLevel;
    }
}
