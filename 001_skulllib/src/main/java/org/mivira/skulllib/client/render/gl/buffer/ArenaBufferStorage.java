/*
 * Gives a GLBuffer its memory as one slice taken from a GLMemoryProvider instead of a GL object of
 * its own. allocate asks for a slice of the buffer's capacity at the configured alignment, then
 * writes the slice's shared buffer id and actual size back into the buffer. The offset, size and
 * range queries read from the held slice and return 0 (or -1 for the id) once the slice is EMPTY.
 * destroy and resetSlice only drop the reference, and the provider is called only from allocate.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.gl.arena.GLMemoryProvider;
import org.mivira.skulllib.client.render.gl.arena.GLMemorySlice;

/**
 * Storage that allocates one slice from an existing {@link GLMemoryProvider}/arena.
 */
@OnlyIn(Dist.CLIENT)
public class ArenaBufferStorage extends AbstractBufferStorage {

    private final GLMemoryProvider memoryProvider;

    private final int alignment;

    /**
     * EMPTY until allocate succeeds. Every getter checks isValid first, so an unallocated or
     * destroyed storage reports offset and size 0.
     */
    private GLMemorySlice slice = GLMemorySlice.EMPTY;

    private boolean autoFree;
    /**
     * When true, allocate may run again on an already allocated storage and replaces the slice
     * reference; the previous slice is not handed back to the provider here.
     */
    private boolean reusable = true;

    private int allocationAttempts;
    private long requestedSize;
    private long lastAllocatedSize;
    private int lastBufferId;

    public ArenaBufferStorage(GLMemoryProvider memoryProvider, int alignment) {
        this.memoryProvider = memoryProvider;
        this.alignment = alignment;
    }

    @Override
    public void allocate(@NotNull GLBuffer buffer) {
        if (destroyed) {
            throw new IllegalStateException("Arena storage is destroyed");
        }

        if (allocated && !reusable) {
            throw new IllegalStateException("Arena storage already allocated and not reusable");
        }

        if (buffer.capacity <= 0) {
            throw new IllegalArgumentException("Buffer capacity must be > 0");
        }

        requestedSize = buffer.capacity;
        // Counted before the provider call, so failed attempts are included in the number reported
        // in the exception.
        allocationAttempts++;

        GLMemorySlice newSlice = memoryProvider.allocate((int) buffer.capacity, alignment);

        if (!newSlice.isValid()) {
            throw new IllegalStateException(
                "Arena allocation failed. Requested=" + buffer.capacity +
                        ", attempt=" + allocationAttempts
            );
        }

        this.slice = newSlice;

        // The buffer takes the shared arena buffer id.
        buffer.setId(newSlice.getBufferId());

        // actual usable slice size.
        buffer.capacity = newSlice.getSize();

        // Kept apart from allocatedSize and backingBufferId; destroy resets this id to 0, while
        // markDestroyed sets the backing id to -1.
        lastAllocatedSize = newSlice.getSize();
        lastBufferId = newSlice.getBufferId();

        markAllocated(newSlice.getSize(), newSlice.getBufferId());
    }

    @Override
    public void destroy(@NotNull GLBuffer buffer) {
        // Repeated destroy calls do nothing; the buffer's own id is cleared by
        // GLBuffer.resetObject, not here.
        if (destroyed) {
            return;
        }

        // Arena slices are externally owned.
        // We only forget our handle to them.
        this.slice = GLMemorySlice.EMPTY;

        markDestroyed();

        lastAllocatedSize = 0;
        lastBufferId = 0;
    }

    @Override
    public long getOffset() {
        return slice.isValid() ? slice.getOffset() : 0;
    }

    @Override
    public long getSize(@NotNull GLBuffer buffer) {
        return slice.isValid() ? slice.getSize() : 0;
    }

    @Override
    public boolean ownsMemory() {
        return false;
    }

    /**
     * False unless setAutoFree(true) was called; this class never frees the slice either way.
     */
    @Override
    public boolean supportsFree() {
        return autoFree;
    }

    @Override
    public boolean supportsResize() {
        return false;
    }

    @Override
    public boolean supportsMapping() {
        return true;
    }

    @Override
    public boolean isArena() {
        return true;
    }

    public boolean isSliceValid() {
        return slice.isValid();
    }

    public int getBufferId() {
        return slice.isValid() ? slice.getBufferId() : -1;
    }

    public long getSliceOffset() {
        return slice.isValid() ? slice.getOffset() : 0;
    }

    public long getSliceSize() {
        return slice.isValid() ? slice.getSize() : 0;
    }

    /**
     * Logical end offset of this slice.
     */
    public long getSliceEnd() {
        if (!slice.isValid()) {
            return 0;
        }

        return slice.getOffset() + slice.getSize();
    }

    /**
     * Checks a range in the shared buffer's coordinates. For a slice at offset 256 with size 128,
     * end is 384: contains(300, 84) is true and contains(300, 85) is false.
     */
    public boolean contains(long offset, long size) {
        if (!slice.isValid()) {
            return false;
        }

        long start = slice.getOffset();
        long end = start + slice.getSize();

        return offset >= start && offset + size <= end;
    }

    /**
     * Drops the currently stored slice without freeing it from the arena.
     */
    public void resetSlice() {
        // Clearing both flags lets allocate run again even on a non-reusable or destroyed storage;
        // allocatedSize and backingBufferId keep their old values.
        this.slice = GLMemorySlice.EMPTY;
        this.allocated = false;
        this.destroyed = false;
    }

    public boolean isReusable() {
        // A destroyed storage reports false even if the reusable flag is still set.
        return reusable && !destroyed;
    }


    public GLMemoryProvider getMemoryProvider() {
        return memoryProvider;
    }

    public int getAlignment() {
        return alignment;
    }

    public GLMemorySlice getSlice() {
        return slice;
    }

    public boolean isAutoFree() {
        return autoFree;
    }

    public int getAllocationAttempts() {
        return allocationAttempts;
    }

    public long getRequestedSize() {
        return requestedSize;
    }

    public long getLastAllocatedSize() {
        return lastAllocatedSize;
    }

    public int getLastBufferId() {
        return lastBufferId;
    }

    public void setSlice(GLMemorySlice slice) {
        this.slice = slice;
    }

    public void setAutoFree(boolean autoFree) {
        this.autoFree = autoFree;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public void setAllocationAttempts(int allocationAttempts) {
        this.allocationAttempts = allocationAttempts;
    }

    public void setRequestedSize(long requestedSize) {
        this.requestedSize = requestedSize;
    }

    public void setLastAllocatedSize(long lastAllocatedSize) {
        this.lastAllocatedSize = lastAllocatedSize;
    }

    public void setLastBufferId(int lastBufferId) {
        this.lastBufferId = lastBufferId;
    }

}
