/*
 * A client-only GLBuffer whose constructors pass a storage strategy, capacity and storage flags to
 * the base class, and whose native clone is the instance itself.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.gl.NativeObject;

@OnlyIn(Dist.CLIENT)
public class GLVertexBuffer extends GLBuffer {

	/**
	 * Without a given storage, each buffer gets its own StandaloneBufferStorage.
	 */
	public GLVertexBuffer(long capacity, int storageFlags) {
		super(new StandaloneBufferStorage(), capacity, storageFlags);
	}

	public GLVertexBuffer(@NotNull BufferStorage bufferStorage, long capacity, int storageFlags) {
		super(bufferStorage, capacity, storageFlags);
	}

	@Override
	public @NotNull NativeObject createDestructableClone() {
		return this;
	}

	@Override
	public long getUniqueId() {
		// Type prefix in the upper bits, GL id in the lower bits
		return 0x900000000L | id;
	}

}
