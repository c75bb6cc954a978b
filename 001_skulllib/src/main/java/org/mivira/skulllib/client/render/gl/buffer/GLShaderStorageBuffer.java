/*
 * Shader-storage binding view that also issues memory barriers and can rebind the same GL object
 * for indirect draw or dispatch.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import java.nio.ByteBuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL42;
import org.lwjgl.opengl.GL45;

/**
 * Shader storage buffer binding helper.
 */
@OnlyIn(Dist.CLIENT)
public class GLShaderStorageBuffer extends BufferBindingView {

    public GLShaderStorageBuffer(@NotNull GLBuffer buffer, int bindingIndex) {
        super(buffer, bindingIndex, BufferTarget.STORAGE);
    }

    public void memoryBarrier(int barrierBits) {
        GL42.glMemoryBarrier(barrierBits);
    }

    public void memoryBarrierByRegion(int barrierBits) {
        GL45.glMemoryBarrierByRegion(barrierBits);
    }

    /**
     * Binds the whole GL object, so indirect command offsets count from its start and not from the
     * storage offset.
     */
    public void bindAsIndirectDraw() {
        GL45.glBindBuffer(BufferTarget.INDIRECT_DRAW.getGlId(), buffer.getId());
    }

    public void bindAsDispatchIndirect() {
        GL45.glBindBuffer(BufferTarget.INDIRECT_DISPATCH.getGlId(), buffer.getId());
    }

    public void clearData(int internalFormat, int format, int type, ByteBuffer clearValue) {
        // Clears the entire GL object named by the buffer id, with no offset or size, unlike
        // GLBuffer.clearData, which covers only the storage range.
        GL45.glClearNamedBufferData(
                buffer.getId(),
                internalFormat,
                format,
                type,
                clearValue
        );
    }

}
