/*
 * Holds a CPU-side byte image with its size and pixel format and turns it into a 2D OpenGL texture
 * on demand. setImage only records the data and marks the texture stale, so upload must follow
 * before bind or updateSubRegion, which throw until then. upload replaces any earlier GL texture,
 * and dispose frees it but keeps the buffer so upload can run again.
 */
package org.mivira.skulllib.client.render;

import java.nio.ByteBuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;

import static org.lwjgl.opengl.GL11.*;

/**
 * <h1>OpenGL Texture Handling</h1>
 * This class provides a utility for managing OpenGL textures. It provides some
 * helpers (mainly for updating the rendered image).
 */
@OnlyIn(Dist.CLIENT)
public class GLTexture {

    private int width;
    private int height;
    private int format = GL_RGB;
    /**
     * -1 marks that no GL texture exists yet or that it was disposed.
     */
    private int textureId = -1;
    private ByteBuffer buffer;
    private boolean uploaded;

    public @NotNull GLTexture setImage(@NotNull ByteBuffer buffer, int width, int height) {
        return setImage(buffer, width, height, GL_RGB);
    }

    /**
     * format serves as both internal and pixel format with unsigned bytes, so a GL_RGB image needs
     * 3 bytes per pixel; only the buffer reference is stored.
     */
    public @NotNull GLTexture setImage(@NotNull ByteBuffer buffer, int width, int height, int format) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.format = format;
        this.uploaded = false;
        return this;
    }

    public void upload() {
        if (buffer == null)
            throw new IllegalStateException("Texture buffer is null");

        if (textureId != -1) {
            glDeleteTextures(textureId);
        }

        textureId = glGenTextures();
        glBindTexture(GL_TEXTURE_2D, textureId);

        // NEAREST minification needs no mipmaps, so uploading only level 0 still gives a complete
        // texture.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);

        glTexImage2D(GL_TEXTURE_2D, 0, format, width, height, 0, format, GL_UNSIGNED_BYTE, buffer);
        glBindTexture(GL_TEXTURE_2D, 0);

        uploaded = true;
    }

    public void bind(int unit) {
        if (!uploaded)
            throw new IllegalStateException("Texture not uploaded to GPU");

        // unit is an offset from GL_TEXTURE0, so unit 2 selects GL_TEXTURE2, and that unit stays
        // active afterwards.
        GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
        glBindTexture(GL_TEXTURE_2D, textureId);
    }

    public void unbind() {
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    public void dispose() {
        if (textureId != -1) {
            glDeleteTextures(textureId);
            textureId = -1;
            uploaded = false;
        }
    }

    /**
     * The region must lie inside the uploaded width and height and subBuffer must use the stored
     * format; binding 0 afterwards clears whatever was bound on the active unit.
     */
    public void updateSubRegion(int x, int y, int width, int height, ByteBuffer subBuffer) {
        if (!uploaded) {
            throw new IllegalStateException("Texture not uploaded");
        }
        glBindTexture(GL_TEXTURE_2D, textureId);
        glTexSubImage2D(GL_TEXTURE_2D, 0, x, y, width, height, format, GL_UNSIGNED_BYTE, subBuffer);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }

    public int getTextureId() {
        return textureId;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public boolean isUploaded() {
        return uploaded;
    }
}
