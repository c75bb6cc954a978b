/*
 * Wraps GLBuffer for index data, using a StandaloneBufferStorage unless a storage is passed in.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.gl.NativeObject;

/**
 * GPU index buffer.
 */
@OnlyIn(Dist.CLIENT)
public class GLIndexBuffer extends GLBuffer {

    public GLIndexBuffer(long capacity, int storageFlags) {
        super(new StandaloneBufferStorage(), capacity, storageFlags);
    }

    public GLIndexBuffer(@NotNull BufferStorage storage, long capacity, int storageFlags) {
        super(storage, capacity, storageFlags);
    }

    @Override
    public @NotNull NativeObject createDestructableClone() {
        // Returns this instance itself, so destroying the clone destroys this buffer.
        return this;
    }

    @Override
    public long getUniqueId() {
        // Puts a type tag in the upper 32 bits and the GL id in the low bits; id 5 gives (9L <<
        // 32) | 5.
        final long typeBits = 9L << 32;
        return typeBits | id;
    }
}
