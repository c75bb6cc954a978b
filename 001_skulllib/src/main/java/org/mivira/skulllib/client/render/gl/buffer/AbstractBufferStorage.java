/*
 * Holds the allocation state that buffer storages share: whether a range is allocated or
 * destroyed, its byte size, and the GL buffer id behind it. Subclasses record a successful
 * allocation with markAllocated and teardown with markDestroyed, and the getters answer the
 * BufferStorage queries from these fields.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base implementation for buffer storages backed by a real GL buffer object.
 */
@OnlyIn(Dist.CLIENT)
public abstract class AbstractBufferStorage implements BufferStorage {

    protected boolean allocated;
    protected boolean destroyed;

    protected long allocatedSize;
    protected int backingBufferId;

    @Override
    public boolean isAllocated() {
        return allocated;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public long getAllocatedSize() {
        return allocatedSize;
    }

    @Override
    public int getBackingBufferId() {
        return backingBufferId;
    }

    /**
     * Clears destroyed as it sets allocated, so a storage that is allocated again after
     * destruction reports a consistent state.
     */
    protected void markAllocated(long size, int bufferId) {
        this.allocated = true;
        this.destroyed = false;
        this.allocatedSize = size;
        this.backingBufferId = bufferId;
    }

    /**
     * Afterwards getBackingBufferId returns -1, while a storage that was never allocated still
     * returns the field default 0.
     */
    protected void markDestroyed() {
        this.allocated = false;
        this.destroyed = true;
        this.allocatedSize = 0L;
        this.backingBufferId = -1;
    }

    public void setAllocated(boolean allocated) {
        this.allocated = allocated;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setAllocatedSize(long allocatedSize) {
        this.allocatedSize = allocatedSize;
    }

    public void setBackingBufferId(int backingBufferId) {
        this.backingBufferId = backingBufferId;
    }

}
