/*
 * A fixed-size image buffer of four bytes per pixel, paired with a GL format code that
 * Texture.draw passes to glTexSubImage2D. getPixels creates the direct ByteBuffer lazily on first
 * use, so a new Pixmap holds no memory until it is read or drawn into. drawPixmap copies a
 * rectangle from another Pixmap only when the format codes match. The blending mode is stored and
 * returned but not used by the copy; close and dispose only reset it to NONE.
 */
package org.mivira.skulllib.client.render.gl.texture;

import static org.lwjgl.opengl.GL11.GL_UNSIGNED_BYTE;

import java.nio.ByteBuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Pixmap object.
 */
@OnlyIn(Dist.CLIENT)
public class Pixmap implements AutoCloseable {

    private final int width, height;
    private final int format;

    private Blending blending = Blending.SOURCE_OVER;

    private ByteBuffer pixels;

    /**
     * Copies row by row, and byte by byte within a row, using absolute get and put so neither
     * buffer's position moves. For example, with a 16-pixel-wide source, srcx 2 and srcy 1, row 0
     * starts at source byte (1*16+2)*4 = 72. Offsets are not checked, so a rectangle that runs
     * past either buffer throws IndexOutOfBoundsException partway through the copy. A format
     * mismatch returns without copying anything.
     */
    public void drawPixmap(@NotNull Pixmap src, int x, int y, int srcx, int srcy, int srcWidth, int srcHeight) {
        if (format == src.getFormat()) {
            ByteBuffer srcPixels = src.getPixels();
            ByteBuffer dstPixels = getPixels();
            int rowBytes = srcWidth * 4;
            for (int row = 0; row < srcHeight; row++) {
                int srcOff = ((srcy + row) * src.getWidth() + srcx) * 4;
                int dstOff = ((y + row) * width + x) * 4;
                for (int i = 0; i < rowBytes; i++) {
                    dstPixels.put(dstOff + i, srcPixels.get(srcOff + i));
                }
            }
        }
    }

    /**
     * Both GL format getters return the same stored code.
     */
    public int getGLInternalFormat() {
        return format;
    }

    public int getGLFormat() {
        return format;
    }

    public int getGLType() {
        return GL_UNSIGNED_BYTE;
    }

    /**
     * The buffer is allocated as width*height*4 bytes, for example 1024 for a 16x16 pixmap. Its
     * position stays 0 because writes elsewhere in the class are absolute, so it can be handed
     * straight to a GL upload.
     */
    @NotNull
    public ByteBuffer getPixels() {
        if (pixels == null) {
            pixels = ByteBuffer.allocateDirect(width * height * 4);
        }
        return pixels;
    }

    @Override
    public void close() {
        this.dispose();
    }

    public void dispose() {
        this.blending = Blending.NONE;
    }

    public Pixmap(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getFormat() {
        return this.format;
    }

    @OnlyIn(Dist.CLIENT)
    public enum Blending {
        NONE,
        SOURCE_OVER,
    }

    public Blending getBlending() {
        return this.blending;
    }

    public Pixmap setBlending(Blending blending) {
        this.blending = blending;
        return this;
    }

}
