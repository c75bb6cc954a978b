/*
 * Pairs a GLBuffer with an indexed binding point and a target, so the buffer can be attached to
 * that point either as a whole GL object or as just its storage range.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL45;

/**
 * Small helper for buffer ranges that are used as GL binding roots.
 */
@OnlyIn(Dist.CLIENT)
public abstract class BufferBindingView {

    protected final GLBuffer buffer;
    protected final int bindingIndex;
    protected final BufferTarget target;

    public BufferBindingView(GLBuffer buffer, int bindingIndex, BufferTarget target) {
        this.buffer = buffer;
        this.bindingIndex = bindingIndex;
        this.target = target;
    }

    /**
     * Binds the whole GL object named by the buffer id and ignores the storage offset; with an
     * arena storage this exposes every slice that shares the object.
     */
    public void bindBase() {
        GL45.glBindBufferBase(target.getGlId(), bindingIndex, buffer.getId());
    }

    public void bindRange() {
        GL45.glBindBufferRange(
                target.getGlId(),
                bindingIndex,
                buffer.getId(),
                buffer.getStorage().getOffset(),
                buffer.getStorage().getSize(buffer)
        );
    }

    public GLBuffer getBuffer() {
        return buffer;
    }

    public int getBindingIndex() {
        return bindingIndex;
    }

    public BufferTarget getTarget() {
        return target;
    }

}
