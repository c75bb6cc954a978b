package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.gl.arena.GLMemoryProvider;

/**
 * Factory methods for GL buffers.
 */
@OnlyIn(Dist.CLIENT)
public final class GLBuffers {

    /**
     * Creates a standalone uniform buffer.
     *
     * @param capacity byte capacity
     * @param storageFlags GL storage flags
     * @param bindingPoint uniform binding index
     * @return standalone uniform buffer
     */
    @Contract("_, _, _ -> new")
    public static @NotNull GLUniformBuffer createStandaloneUbo(long capacity, int storageFlags, int bindingPoint) {
        // The uniform buffer wraps a standalone GLVertexBuffer; the view adds only the UNIFORM
        // target and the binding index.
        return new GLUniformBuffer(new GLVertexBuffer(capacity, storageFlags), bindingPoint);
    }

    /**
     * Creates a standalone shader storage buffer.
     *
     * @param capacity byte capacity
     * @param storageFlags GL storage flags
     * @param bindingPoint shader storage binding index
     * @return standalone shader storage buffer
     */
    @Contract("_, _, _ -> new")
    public static @NotNull GLShaderStorageBuffer createStandaloneSsbo(long capacity, int storageFlags, int bindingPoint) {
        // Same construction as createStandaloneUbo, but with the STORAGE target.
        return new GLShaderStorageBuffer(new GLVertexBuffer(capacity, storageFlags), bindingPoint);
    }

    @Contract("_, _ -> new")
    public static @NotNull GLVertexBuffer createVertexBuffer(long capacity, int storageFlags) {
        return new GLVertexBuffer(capacity, storageFlags);
    }

    @Contract("_, _ -> new")
    public static @NotNull GLIndexBuffer createIndexBuffer(long capacity, int storageFlags) {
        return new GLIndexBuffer(capacity, storageFlags);
    }

    @Contract("_, _, _, _ -> new")
    public static @NotNull GLUniformBuffer createArenaUbo(
            @NotNull GLMemoryProvider memoryProvider,
            int alignment,
            long capacity,
            int bindingPoint
    ) {
        // The alignment goes to the arena provider, storage flags are 0, and capacity is replaced
        // by the slice size once allocated. Because the buffer id is the shared arena buffer,
        // bindRange binds just the slice, while bindBase binds the whole arena buffer.
        final ArenaBufferStorage storage = new ArenaBufferStorage(memoryProvider, alignment);
        return new GLUniformBuffer(new GLVertexBuffer(storage, capacity, 0), bindingPoint);
    }

    private GLBuffers() {
        // Throws even when reached through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
