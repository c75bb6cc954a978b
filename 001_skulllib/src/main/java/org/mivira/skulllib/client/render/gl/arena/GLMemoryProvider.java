package org.mivira.skulllib.client.render.gl.arena;

import static org.mivira.skulllib.client.render.gl.arena.GLFrameState.*;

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
 *  <model>GLMemoryProvider</model>
 *  <description>
 *      The top level memory provider that manages a list of memory segments
 *  </description>
 * </struct>
 */
@OnlyIn(Dist.CLIENT)
@RequiredArgsConstructor
public class GLMemoryProvider implements GLResource {

    /**
     * <field>
     *     <model>private final int</model>
     *     <visibility>private final</visibility>
     *     <name>defaultCapacity</name>
     *     <initialization> per arena </initialization>
     * </field>
     */
    @Getter
    private final int defaultCapacity;
    /**
     * Number of per-frame regions in each arena; every arena gets the same count.
     */
    @Getter
    private final int frames;
    /**
     * <field>
     *     <model>private List<GLMemorySegment></model>
     *     <visibility>private</visibility>
     *     <name>arenas</name>
     *     <initialization>
     *         the list of arenas
     *     </initialization>
     * </field>
     */
    @Getter
    private List<GLMemorySegment> arenas;
    /**
     * <field>
     *     <model>private GLFrameState</model>
     *     <visibility>private</visibility>
     *     <name>state</name>
     *     <initialization>
     *         idle until set otherwise
     *     </initialization>
     * </field>
     */
    private GLFrameState state = IDLE;

    /**
     * <field>
     *     <method>glLoad</method>
     *     <description>
     *         Establishes a single memory segment holding the default capacity for each frame
     *     </description>
     * </field>
     */
    @Override
    public void glLoad() {
        // Reloading after glDelete starts over with one fresh arena and the IDLE state.
        arenas = new ArrayList<>();
        createNewArena(defaultCapacity);
        state = IDLE;
    }

    /**
     * <field>
     *     <method>createNewArena</method>
     *     <description>
     *         Creates a new arena, for when the old ones are not enough (though... hopefully this doesn't happen)
     *     </description>
     * </field>
     *
     * @param capacity the capacity of the new arena
     */
    private void createNewArena(int capacity) {
        // The arena's GPU buffer is capacity * frames bytes.
        GLMemorySegment arena = new GLMemorySegment(capacity, frames);
        arena.glLoad();
        arenas.add(arena);
    }

    /**
     * <field>
     *     <method>allocate</method>
     *     <description>
     *         Allocates a new block in the current frame taken from the first arena with room.
     *         If none fits, a new arena of at least twice the requested size is created.
     *     </description>
     * </field>
     *
     * @param size the size of the block
     * @param alignment the alignment of the block
     * @return The memory slice within the current frame
     */
    @NotNull
    public GLMemorySlice allocate(int size, int alignment) {
        glCheck();
        GLMemorySlice slice = GLMemorySlice.EMPTY;
        boolean allocated = false;
        // First fit in list order, so earlier arenas fill before later ones are tried.
        for (int i = 0, arenasSize = arenas.size(); i < arenasSize; i++) {
            if (allocated) {
                break;
            }
            GLMemorySegment segment = arenas.get(i);
            GLMemorySlice candidate = segment.allocate(size, alignment);
            if (candidate.isValid()) {
                slice = candidate;
                allocated = true;
            }
        }
        if (!allocated && state == GLFrameState.RECORDING) {
            // Doubling leaves room for more allocations in the same frame. With a default of 1024
            // and a size of 4096, the new arena gets 8192 bytes per frame. A new frame starts at
            // offset 0, and align(0, a) is 0, so any size up to the capacity fits.
            int newCapacity = Math.max(defaultCapacity, size * 2);
            createNewArena(newCapacity);
            GLMemorySegment newSegment = arenas.get(arenas.size() - 1);
            // A new arena starts IDLE, and its allocate returns EMPTY unless a frame is begun. Its
            // fences are unplaced, so beginFrame does not block.
            newSegment.beginFrame();
            slice = newSegment.allocate(size, alignment);
        }
        // Never null; EMPTY when nothing could be allocated.
        return slice;
    }

    /**
     * <field>
     *     <method>beginFrame</method>
     *     <description>
     *         Begins the next frame, calling upon the underlying memory segments to do it
     *     </description>
     * </field>
     */
    public void beginFrame() {
        glCheck();
        state = RECORDING;
        // Each segment waits on the fence of its current frame region, so this call can block on
        // the GPU.
        arenas.forEach(GLMemorySegment::beginFrame);
    }

    /**
     * <field>
     *     <method>endFrame</method>
     *     <description>
     *         Ends the frame, and cuts a fence following all the work it has done...
     *     </description>
     * </field>
     */
    public void endFrame() {
        glCheck();
        // Each recording segment places a fence and advances to its next frame region.
        arenas.forEach(GLMemorySegment::endFrame);
        state = IDLE;
    }

    /**
     * <field>
     *     <method>glIsLoaded</method>
     *     <description>
     *         This resource is considered loaded if not closed, and arenas exist
     *     </description>
     * </field>
     *
     * @return true if arenas are present and the provider is not closed
     */
    @Override
    public boolean glIsLoaded() {
        // arenas is null before the first glLoad.
        return arenas != null && state != CLOSED;
    }

    /**
     * <field>
     *     <method>glDelete</method>
     *     <description>
     *         Deletes all underlying memory segments and resets the state to the closed state
     *     </description>
     * </field>
     */
    @Override
    public void glDelete() {
        // The guard makes a second glDelete a no-op.
        if(glIsLoaded()) {
            arenas.forEach(GLMemorySegment::glDelete);
            arenas.clear();
            state = CLOSED;
        }
    }
}
