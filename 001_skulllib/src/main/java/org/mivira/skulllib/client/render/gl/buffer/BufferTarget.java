/*
 * Maps each kind of buffer binding to the integer target value that getGlId passes to the GL bind,
 * bind-base and bind-range calls.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public enum BufferTarget {
    VERTEX(34962),
    INDEX(34963),
    UNIFORM(35345),
    STORAGE(37074),
    INDIRECT_DRAW(36671),
    INDIRECT_DISPATCH(37102),
    PIXEL_PACK(35051),
    PIXEL_UNPACK(35052);

    private final int glId;

    public int getGlId() {
        return glId;
    }

    BufferTarget(int glId) {
        this.glId = glId;
    }

    @Override
    public String toString() {
        return "BufferTarget." + name() + "(glId=" + glId + ")";
    }
}
