package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Defines where a {@link GLBuffer} gets its GL buffer object and memory range from.
 *
 * <p>
 *     A storage controls only the backing memory and allocation lifecycle.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public interface BufferStorage {

    /**
     * Allocates the backing storage for the given buffer.
     *
     * <p>
     *     For arena-backed buffers this asks the memory provider to allocate a slice.
     * </p>
     *
     * @param buffer owner buffer receiving the allocated memory
     */
    void allocate(@NotNull GLBuffer buffer);

    /**
     * Destroys or releases the backing storage owned by this storage.
     * Arena-backed storages simply release their reference.
     *
     * @param buffer buffer owning this storage
     */
    void destroy(@NotNull GLBuffer buffer);

    /**
     * @return byte offset into the backing GL buffer object, for shared storages
     */
    default long getOffset() {
        // A standalone storage starts at byte 0 of its own GL object.
        return 0L;
    }

    /**
     * @param buffer owner buffer, used for fallback size calculation
     * @return usable byte size for this buffer slice or standalone storage
     */
    default long getSize(@NotNull GLBuffer buffer) {
        // Falls back to the buffer's capacity when a storage does not track its own size.
        return buffer.capacity;
    }

    /**
     * @return true if this storage owns its real GL buffer object
     */
    default boolean ownsMemory() {
        return false;
    }

    /**
     * @return true if this storage can explicitly free its allocation
     */
    default boolean supportsFree() {
        return false;
    }

    /**
     * @return true if this storage can resize/reallocate in-place
     */
    default boolean supportsResize() {
        return false;
    }

    /**
     * @return true if this storage can map a sub-range for CPU access
     */
    default boolean supportsMapping() {
        return true;
    }

    /**
     * @return true if this storage uses an arena slice
     */
    default boolean isArena() {
        return false;
    }

    /**
     * @return true if the storage has an allocated range
     */
    default boolean isAllocated() {
        // Storages that do not track state report themselves as unallocated and not destroyed.
        return false;
    }

    /**
     * @return true if destroy logic was triggered
     */
    default boolean isDestroyed() {
        return false;
    }

    /**
     * @return currently allocated byte size, if known by this storage
     */
    default long getAllocatedSize() {
        return 0L;
    }

    /**
     * @return GL buffer id backing this storage, if known
     */
    default int getBackingBufferId() {
        // 0 is the GL name meaning no buffer. AbstractBufferStorage reports -1 after destruction
        // instead.
        return 0;
    }

}
