package org.mivira.skulllib.client.render.gl.arena;

import static org.lwjgl.opengl.GL44C.*;
import static org.lwjgl.system.MemoryUtil.*;
import static org.mivira.skulllib.client.render.gl.arena.GLFrameState.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.gl.GLResource;

/**
 * <struct>
 *  <model>GLMemorySegment</model>
 *  <description>
 *      A specific segment aware of frames and the number of frames...
 *      It is possible to create an arena that has only a single frame...
 *  </description>
 * </struct>
 */
@OnlyIn(Dist.CLIENT)
@Getter
@RequiredArgsConstructor
public class GLMemorySegment implements GLResource {

    /**
     * Frame i occupies bytes [i * capacityPerFrame, (i + 1) * capacityPerFrame) of the buffer.
     * currentOffset counts bytes used in the current frame, relative to the frame's start.
     */
    private final int capacityPerFrame;
    private final int frameCount;
    private int bufferId;
    private long mappedAddress;
    private int currentOffset;
    private int currentFrame;
    /**
     * <field>
     *     <model>private List<GLFence></model>
     *     <visibility>private</visibility>
     *     <name>fences</name>
     *     <initialization>
     *         new ArrayList<>()
     *     </initialization>
     * </field>
     */
    private List<GLFence> fences;
    /**
     * <field>
     *     <model>private GLFrameState</model>
     *     <visibility>private</visibility>
     *     <name>state</name>
     *     <initialization>
     *         IDLE
     *     </initialization>
     * </field>
     */
    private GLFrameState state = IDLE;

    /**
     * <field>
     *     <method>glLoad</method>
     *     <description>
     *         establishes in memory a buffer with capacity per frame multiplied by the number of frames size
     *         then generates
     *         a coherent and persistent range of LWJGL projected memory of capacity per frame multiplied by frames
     *     </description>
     * </field>
     */
    @Override
    public void glLoad() {
        bufferId = glGenBuffers();
        glBindBuffer(GL_ARRAY_BUFFER, bufferId);
        // Persistent mapping stays valid while GL uses the buffer. Coherent mapping makes writes
        // visible to the GPU without explicit flushes. The map flags must be supported by the
        // storage flags.
        int flags = GL_MAP_WRITE_BIT | GL_MAP_PERSISTENT_BIT | GL_MAP_COHERENT_BIT;
        // The long product avoids int overflow, e.g. 1073741824 * 3.
        long totalSize = (long) capacityPerFrame * frameCount;
        glBufferStorage(GL_ARRAY_BUFFER, totalSize, flags);
        mappedBuffer = glMapBufferRange(GL_ARRAY_BUFFER, 0, totalSize, flags);
        mappedAddress = memAddress(mappedBuffer);
        // Unbinding leaves the GL_ARRAY_BUFFER binding cleared.
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        this.fences = new ArrayList<>();
        // There is one fence per frame region. The fences are never loaded here, so the first wait
        // on each region returns immediately.
        for(int i = 0; i < frameCount; i++) {
            GLFence fence = new GLFence();
            fences.add(fence);
        }
        currentFrame = 0;
        currentOffset = 0;
        state = IDLE;
    }

    /**
     * <field>
     *     <method>allocate</method>
     *     <description>
     *         allocates from memory a byte buffer correctly offset to the correct location in the mapped memory section
     *         the current location of the offset is the amount of memory currently taken up
     *     </description>
     * </field>
     *
     * @param size the size of the block to allocate
     * @param alignment the alignment of the block to allocate
     * @return the slice allocated from the memory segment
     */
    @NotNull
    public GLMemorySlice allocate(int size, int alignment) {
        glCheck();
        GLMemorySlice slice = GLMemorySlice.EMPTY;

        if (state == RECORDING) {
            // Alignment is relative to the frame region's start.
            int alignedOffset = GLAlignment.DEFAULT.align(currentOffset, alignment);
            // When the allocation does not fit, currentOffset is unchanged and EMPTY is returned,
            // so the provider tries the next arena. For example, with a capacity of 256, offset
            // 13, alignment 16 and size 240, the aligned offset is 16 and 16 + 240 = 256, which
            // fits.
            if (alignedOffset + size <= capacityPerFrame) {
                int absoluteOffset = (currentFrame * capacityPerFrame) + alignedOffset;
                long address = mappedAddress + absoluteOffset;
                slice = GLMemorySlice.builder()
                        .bufferId(bufferId)
                        .offset(absoluteOffset)
                        .size(size)
                        .memoryAddress(address)
                        .byteBuffer(memByteBuffer(address, size))
                        .build();
                // Bump allocation: slices are never freed one by one. The whole region is
                // reclaimed when the frame comes round again.
                currentOffset = alignedOffset + size;
            }
        }
        return slice;
    }

    /**
     * <field>
     *     <method>beginFrame</method>
     *     <description>
     *         begin a frame by waiting on it's corresponding sync
     *         then it sets the current offset to 0 and puts the frame into the recording state
     *     </description>
     * </field>
     */
    public void beginFrame() {
        // The GPU may still read this region from frameCount frames ago, so it must finish before
        // the region is overwritten.
        fences.get(currentFrame).waitSync();
        currentOffset = 0;
        state = RECORDING;
    }

    /**
     * <field>
     *     <method>endFrame</method>
     *     <description>
     *         end the current frame by placing a fence and setting the state back to idle
     *     </description>
     * </field>
     */
    public void endFrame() {
        // Ending a frame that was never begun does nothing.
        if (state == RECORDING) {
            fences.get(currentFrame).place();
            // Ring order: with 3 frames, the index goes 0, 1, 2, 0.
            currentFrame = (currentFrame + 1) % frameCount;
            state = IDLE;
        }
    }

    /**
     * <field>
     *     <method>glIsLoaded</method>
     *     <description>
     *         This resource is loaded if the buffer id is not 0
     *     </description>
     * </field>
     *
     * @return true if buffer id is not 0
     */
    @Override
    public boolean glIsLoaded() {
        return bufferId != 0;
    }

    /**
     * <field>
     *     <method>glDelete</method>
     *     <description>
     *         Free the underlying data associated with this buffer
     *     </description>
     * </field>
     */
    @Override
    public void glDelete() {
        if(glIsLoaded()) {
            // glUnmapBuffer acts on the bound buffer, so it must be bound first.
            glBindBuffer(GL_ARRAY_BUFFER, bufferId);
            glUnmapBuffer(GL_ARRAY_BUFFER);
            glDeleteBuffers(bufferId);
            bufferId = 0;
        }
        this.fences.forEach(GLFence::glDelete);
        this.fences.clear();
        this.mappedAddress = 0;
        this.mappedBuffer = null;
        state = CLOSED;
    }

    private ByteBuffer mappedBuffer;
}
