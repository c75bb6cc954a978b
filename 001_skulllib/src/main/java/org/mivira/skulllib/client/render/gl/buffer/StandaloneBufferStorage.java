/*
 * Gives one GLBuffer a dedicated GL buffer object created through direct state access. allocate
 * creates the name, stores it on the buffer, optionally registers the buffer with NativeObject,
 * reserves capacity bytes and records the allocation; destroy deletes the name once. The
 * capability queries describe full-size, offset-zero, mappable, freeable, non-resizable storage.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL45;
import org.mivira.skulllib.client.render.gl.NativeObject;

@OnlyIn(Dist.CLIENT)
public class StandaloneBufferStorage extends AbstractBufferStorage {

	/**
	 * Both flags are read only inside allocate, so changing them afterwards has no effect; both
	 * default to true.
	 */
	private boolean registerObject = true;
	private boolean immutableStorage = true;

	@Override
	public void allocate(@NotNull GLBuffer glBuffer) {
		// A second allocate throws rather than creating another GL buffer for the same storage.
		if (allocated)
			throw new IllegalStateException("Buffer storage already allocated");

		int id = GL45.glCreateBuffers();
		glBuffer.setId(id);

		if (registerObject)
			NativeObject.registerObject(glBuffer);

		if (immutableStorage)
			GL45.glNamedBufferStorage(id, glBuffer.capacity, glBuffer.storageFlags);
		else
			GL45.glNamedBufferData(id, glBuffer.capacity, GL15.GL_DYNAMIC_DRAW);

		markAllocated(glBuffer.capacity, id);
	}

	@Override
	public void destroy(@NotNull GLBuffer glBuffer) {
		// Repeated calls return early, so the GL name is deleted at most once.
		if (destroyed)
			return;

		// An id of -1 is skipped, since it names no GL buffer to delete.
		if (glBuffer.getId() != -1)
			GL15.glDeleteBuffers(glBuffer.getId());

		markDestroyed();
	}

	@Override
	public long getOffset() {
		return 0;
	}

	@Override
	public long getSize(@NotNull GLBuffer glBuffer) {
		return glBuffer.capacity;
	}

	@Override
	public boolean ownsMemory() {
		return true;
	}

	@Override
	public boolean supportsFree() {
		return true;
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
		return false;
	}

	public boolean isRegisterObject() {
		return registerObject;
	}

	public boolean isImmutableStorage() {
		return immutableStorage;
	}

	public void setRegisterObject(boolean registerObject) {
		this.registerObject = registerObject;
	}

	public void setImmutableStorage(boolean immutableStorage) {
		this.immutableStorage = immutableStorage;
	}

}
