/*
 * Fixed table of four G-buffer slots, each giving an index and a GL internal format with its
 * matching pixel format and data type. The values are only stored and read back through getters
 * and toString.
 */
package org.mivira.skulllib.client.render.gl.framebuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

@OnlyIn(Dist.CLIENT)
public enum GBufferSlot {
    /**
     * Albedo color map.
     */
    ALBEDO(0, GL11.GL_RGBA8, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE),
    /**
     * Normal vector map.
     */
    NORMAL(1, GL30.GL_RGBA16F, GL11.GL_RGBA, GL11.GL_FLOAT),
    /**
     * Position vector map.
     */
    POSITION(2, GL30.GL_RGBA32F, GL11.GL_RGBA, GL11.GL_FLOAT),
    /**
     * Material information.
     */
    MATERIAL(3, GL11.GL_RGBA8, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE);

    /**
     * index runs 0 to 3 in declaration order, so it equals ordinal(). internalFormat is the
     * texture storage format, while format and type describe the pixel layout: unsigned bytes for
     * the 8-bit slots and floats for the 16- and 32-bit float slots.
     */
    private final int index;
    private final int internalFormat;
    private final int format;
    private final int type;

    @Override
    public String toString() {
        return "GBufferSlot." + this.name() + "(index=" + this.getIndex() + ", internalFormat=" + this.getInternalFormat() + ", format=" + this.getFormat() + ", type=" + this.getType() + ")";
    }

    public int getIndex() {
        return this.index;
    }

    public int getInternalFormat() {
        return this.internalFormat;
    }

    public int getFormat() {
        return this.format;
    }

    public int getType() {
        return this.type;
    }

    GBufferSlot(int index, int internalFormat, int format, int type) {
        this.index = index;
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
    }
}
