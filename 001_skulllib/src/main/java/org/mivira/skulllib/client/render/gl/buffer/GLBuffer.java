package org.mivira.skulllib.client.render.gl.buffer;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL42;
import org.lwjgl.opengl.GL45;
import org.lwjgl.system.MemoryUtil;
import org.mivira.skulllib.client.render.gl.NativeObject;

/**
 * Base OpenGL buffer wrapper.
 *
 * <p>
 * A buffer owns a {@link BufferStorage}, which decides whether this object has
 * a dedicated GL buffer id or allocates a slice from an external memory arena.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public abstract class GLBuffer extends NativeObject {

    protected long capacity;
    protected int storageFlags;

    protected boolean mapped;
    protected long mappedAddress;
    protected ByteBuffer mappedBuffer;

    protected BufferStorage storage;

    /**
     * The id is -1 until the storage assigns one.
     */
    protected GLBuffer(@NotNull BufferStorage storage, long capacity, int storageFlags) {
        super(-1);
        this.storage = storage;
        this.capacity = capacity;
        this.storageFlags = storageFlags;
        this.mapped = false;
        this.mappedAddress = 0L;
        this.mappedBuffer = null;

        // This runs inside the constructor, before subclass fields are initialised. The storage
        // may rewrite id and capacity; arena storage sets both from its slice.
        this.storage.allocate(this);
    }

    /**
     * Replaces a sub-range of this buffer.
     *
     * @param offset byte offset inside this buffer object/slice
     * @param data   data copied into the buffer
     */
    public void upload(final long offset, final ByteBuffer data) {
        // The offset is passed to GL against id after getStorageOffset() is added, and the byte
        // count comes from the data's remaining elements. With an arena storage, id is the shared
        // buffer, so a slice-relative offset needs getStorageOffset() added. The same holds for
        // every upload and read overload.
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final FloatBuffer data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final IntBuffer data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final ShortBuffer data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final DoubleBuffer data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final LongBuffer data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final int[] data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final float[] data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final short[] data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final double[] data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * @see #upload(long, ByteBuffer)
     */
    public void upload(final long offset, final long[] data) {
        GL45.glNamedBufferSubData(id, getStorageOffset() + offset, data);
    }

    /**
     * Reads a sub-range from this buffer.
     *
     * @param offset byte offset inside this buffer object/slice
     * @param target client-side target buffer
     */
    public void read(final long offset, final ByteBuffer target) {
        // The byte count read comes from the target's remaining elements, starting at its
        // position.
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final FloatBuffer target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final IntBuffer target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final ShortBuffer target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final DoubleBuffer target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final LongBuffer target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final int[] target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final float[] target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final short[] target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * @see #read(long, ByteBuffer)
     */
    public void read(final long offset, final long[] target) {
        GL45.glGetNamedBufferSubData(id, getStorageOffset() + offset, target);
    }

    /**
     * Copies data from this buffer into another GPU buffer.
     *
     * <p>Caution: no pipeline barrier is issued automatically.</p>
     *
     * @param destination destination GPU buffer
     * @param readOffset  read offset inside this buffer
     * @param writeOffset write offset inside destination buffer
     * @param size        number of bytes to copy
     */
    public void copyTo(
            @NotNull final GLBuffer destination,
            final long readOffset,
            final long writeOffset,
            final long size
    ) {
        // Each offset is relative to its own buffer's whole GL object, so arena slices need their
        // storage offsets added.
        GL45.glCopyNamedBufferSubData(id, destination.id, getStorageOffset() + readOffset,
                destination.getStorageOffset() + writeOffset, size);
    }

    /**
     * Maps a range of this GPU buffer for CPU access.
     *
     * <p>If the buffer is already mapped, the existing mapping is returned.</p>
     *
     * <p>Caution: after writing, call {@link #flushMappedRange(long, long)} if flushing was
     * requested for this buffer.</p>
     *
     * @param offset     byte offset into the buffer object, for example {@link #getStorageOffset()}
     * @param length     byte length of the mapped range, for example {@link #getStorageSize()}
     * @param accessFlags access flags, for example {@code GL_MAP_WRITE_BIT}
     * @return mapped CPU-visible buffer, or null if mapping failed
     */
    public ByteBuffer map(final long offset, final long length, final int accessFlags) {
        // A second call while already mapped returns the first mapping and ignores the new offset,
        // length and flags.
        if (!mapped) {
            mappedBuffer = GL45.glMapNamedBufferRange(id, offset, length, accessFlags);

            // If mapping fails, the buffer stays unmapped and null is returned.
            if (mappedBuffer != null) {
                mappedAddress = MemoryUtil.memAddress(mappedBuffer);
                mapped = true;
            }
        }

        return mappedBuffer;
    }

    /**
     * @see #map(long, long, int)
     */
    public FloatBuffer mapFloats(final long offset, final long floatCount, final int accessFlags) {
        // The length is in bytes, so 16 floats map 64 bytes. If a mapping already exists, the view
        // covers that mapping instead.
        final ByteBuffer buffer = map(offset, floatCount * Float.BYTES, accessFlags);
        return buffer != null ? buffer.asFloatBuffer() : null;
    }

    /**
     * @see #map(long, long, int)
     */
    public IntBuffer mapInts(final long offset, final long intCount, final int accessFlags) {
        final ByteBuffer buffer = map(offset, intCount * Integer.BYTES, accessFlags);
        return buffer != null ? buffer.asIntBuffer() : null;
    }

    /**
     * @see #map(long, long, int)
     */
    public ShortBuffer mapShorts(final long offset, final long shortCount, final int accessFlags) {
        final ByteBuffer buffer = map(offset, shortCount * Short.BYTES, accessFlags);
        return buffer != null ? buffer.asShortBuffer() : null;
    }

    /**
     * @see #map(long, long, int)
     */
    public LongBuffer mapLongs(final long offset, final long longCount, final int accessFlags) {
        final ByteBuffer buffer = map(offset, longCount * Long.BYTES, accessFlags);
        return buffer != null ? buffer.asLongBuffer() : null;
    }

    /**
     * @see #map(long, long, int)
     */
    public DoubleBuffer mapDoubles(final long offset, final long doubleCount, final int accessFlags) {
        final ByteBuffer buffer = map(offset, doubleCount * Double.BYTES, accessFlags);
        return buffer != null ? buffer.asDoubleBuffer() : null;
    }

    /**
     * Flushes a mapped range.
     *
     * <p>Required only if mapping was created with {@code GL_MAP_FLUSH_EXPLICIT_BIT}.</p>
     *
     * @param offset byte offset relative to the start of the mapped range
     * @param length byte length of data to flush
     */
    public void flushMappedRange(final long offset, final long length) {
        // Does nothing when the buffer is unmapped. The offset counts from the start of the mapped
        // range, not the buffer.
        if (mapped) GL45.glFlushMappedNamedBufferRange(id, offset, length);
    }

    /**
     * Unmaps this buffer if it is currently mapped.
     */
    public void unmap() {
        if (mapped) {
            // State is cleared only after the GL call, so id still names the mapped object here.
            GL45.glUnmapNamedBuffer(id);
            mapped = false;
            mappedAddress = 0L;
            mappedBuffer = null;
        }
    }

    /**
     * Clears all data in this buffer object/slice to the given value.
     *
     * <p>Must not be called while the buffer is mapped.</p>
     */
    public void clearData(
            final int internalFormat,
            final int format,
            final int type,
            final ByteBuffer data
    ) {
        // Acts on this object's range of id. With an arena storage that is only this slice of
        // the GL object.
        GL45.glClearNamedBufferSubData(id, internalFormat, getStorageOffset(), getStorageSize(), format, type, data);
    }

    /**
     * Clears a sub-range in this buffer object/slice to the given value.
     *
     * @param internalFormat internal format of the clear value
     * @param offset         byte offset inside this buffer object/slice
     * @param size           byte size to clear
     * @param format         source format
     * @param type           source type
     * @param data           clear value
     */
    public void clearSubData(
            final int internalFormat,
            final long offset,
            final long size,
            final int format,
            final int type,
            final ByteBuffer data
    ) {
        GL45.glClearNamedBufferSubData(id, internalFormat, getStorageOffset() + offset, size, format, type, data);
    }

    /**
     * Hints the driver that the full buffer content may be discarded.
     */
    public void invalidateData() {
        // Only this buffer's range, so other arena slices in the same GL object keep their data.
        GL45.glInvalidateBufferSubData(id, getStorageOffset(), getStorageSize());
    }

    /**
     * Hints the driver that a sub-range may be discarded.
     *
     * @param offset offset inside this buffer object/slice
     * @param length byte length of the range
     */
    public void invalidateSubData(final long offset, final long length) {
        GL45.glInvalidateBufferSubData(id, getStorageOffset() + offset, length);
    }

    /**
     * Issues a memory barrier.
     *
     * @param barrierBits barrier bits, for example {@code GL_ALL_BARRIER_BITS}
     * @see org.lwjgl.opengl.GL42#glMemoryBarrier(int)
     */
    public void memoryBarrier(final int barrierBits) {
        // This is a global GL barrier and is not limited to this buffer.
        GL42.glMemoryBarrier(barrierBits);
    }

    /**
     * Issues a region-local memory barrier.
     *
     * @param barrierBits barrier bits, for example {@code GL_ALL_BARRIER_BITS}
     * @see org.lwjgl.opengl.GL45#glMemoryBarrierByRegion(int)
     */
    public void memoryBarrierByRegion(final int barrierBits) {
        GL45.glMemoryBarrierByRegion(barrierBits);
    }

    /**
     * Binds this buffer object/slice to a target.
     *
     * @param target buffer binding target
     */
    public void bind(final @NotNull BufferTarget target) {
        // Binds the whole GL object. Attribute or index offsets for an arena slice must include
        // getStorageOffset().
        GL45.glBindBuffer(target.getGlId(), id);
    }

    /**
     * Binds this buffer object/slice as a whole indexed buffer range.
     *
     * @param target       indexed buffer binding target
     * @param bindingIndex binding index
     */
    public void bindBase(final @NotNull BufferTarget target, final int bindingIndex) {
        GL45.glBindBufferRange(target.getGlId(), bindingIndex, id, getStorageOffset(), getStorageSize());
    }

    /**
     * Binds this buffer object/slice as a ranged indexed buffer binding.
     *
     * @param target       indexed buffer target
     * @param bindingIndex binding index
     * @param offset       explicit byte offset into the GL buffer object
     * @param size         explicit byte size to bind
     */
    public void bindRange(
            final @NotNull BufferTarget target,
            final int bindingIndex,
            final long offset,
            final long size
    ) {
        GL45.glBindBufferRange(target.getGlId(), bindingIndex, id, offset, size);
    }

    public void unbind(final @NotNull BufferTarget target) {
        // Binds 0 to the target regardless of what is bound there, even another buffer.
        GL45.glBindBuffer(target.getGlId(), 0);
    }

    public void unbindBase(final @NotNull BufferTarget target, final int bindingIndex) {
        GL45.glBindBufferBase(target.getGlId(), bindingIndex, 0);
    }

    /**
     * Queries an integer buffer object parameter from this GL buffer object.
     *
     * @param parameterName OpenGL parameter name
     * @return queried parameter value
     * @see org.lwjgl.opengl.GL45#glGetNamedBufferParameteriv(int, int, int[])
     */
    public int getParameterInt(final int parameterName) {
        final int[] result = new int[1];
        // Queries the GL object behind id. For an arena storage, a size query reports the shared
        // buffer, not the slice.
        GL45.glGetNamedBufferParameteriv(id, parameterName, result);
        return result[0];
    }

    /**
     * Queries a 64-bit integer buffer object parameter from this GL buffer object.
     *
     * @param parameterName OpenGL parameter name
     * @return queried parameter value
     * @see org.lwjgl.opengl.GL45#glGetNamedBufferParameteri64v(int, int, long[])
     */
    public long getParameterInt64(final int parameterName) {
        final long[] result = new long[1];
        GL45.glGetNamedBufferParameteri64v(id, parameterName, result);
        return result[0];
    }

    /**
     * @see #bind(BufferTarget)
     */
    public void bindAsIndirectDraw() {
        // Indirect command offsets are relative to the whole GL object.
        GL45.glBindBuffer(BufferTarget.INDIRECT_DRAW.getGlId(), id);
    }

    /**
     * @see #bind(BufferTarget)
     */
    public void bindAsDispatchIndirect() {
        GL45.glBindBuffer(BufferTarget.INDIRECT_DISPATCH.getGlId(), id);
    }

    /**
     * @return byte offset of this buffer inside its backing GL buffer object
     */
    public long getStorageOffset() {
        return storage.getOffset();
    }

    /**
     * Falls back to capacity for storages that do not report a size.
     */
    public long getStorageSize() {
        return storage.getSize(this);
    }

    @Override
    public void deleteObject(Object renderer) {
        // Unmap runs first, while id is still valid. destroy then receives the buffer with its id
        // and capacity intact. resetObject comes last because it clears them.
        unmap();
        storage.destroy(this);
        resetObject();
    }

    @Override
    public void resetObject() {
        // Makes no GL calls and leaves the storage alone; only Java-side fields return to their
        // unallocated values.
        this.id = -1;
        this.capacity = 0L;
        this.mapped = false;
        this.mappedAddress = 0L;
        this.mappedBuffer = null;
    }


    public long getCapacity() {
        return capacity;
    }

    public int getStorageFlags() {
        return storageFlags;
    }

    public boolean isMapped() {
        return mapped;
    }

    public long getMappedAddress() {
        return mappedAddress;
    }

    public ByteBuffer getMappedBuffer() {
        return mappedBuffer;
    }

    public BufferStorage getStorage() {
        return storage;
    }

    /**
     * Changes the field only; GL storage is not reallocated.
     */
    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setStorageFlags(int storageFlags) {
        this.storageFlags = storageFlags;
    }

    /**
     * Changes the flag only; no GL map or unmap happens.
     */
    public void setMapped(boolean mapped) {
        this.mapped = mapped;
    }

    public void setMappedAddress(long mappedAddress) {
        this.mappedAddress = mappedAddress;
    }

    public void setMappedBuffer(ByteBuffer mappedBuffer) {
        this.mappedBuffer = mappedBuffer;
    }

    /**
     * Swaps the storage without allocating the new one or destroying the old one.
     */
    public void setStorage(BufferStorage storage) {
        this.storage = storage;
    }
}
