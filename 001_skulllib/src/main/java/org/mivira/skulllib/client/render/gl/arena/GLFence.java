package org.mivira.skulllib.client.render.gl.arena;

import static org.lwjgl.opengl.GL32C.*;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.mivira.skulllib.client.render.gl.GLResource;

/**
 * <struct>
 *  <model>GLFence</model>
 *  <description>
 *      A handle around openGL fence sync objects for some of the most common things in parallel programming
 *  </description>
 * </struct>
 */
@OnlyIn(Dist.CLIENT)
public class GLFence implements GLResource {

    /**
     * <field>
     *     <method>glLoad</method>
     *     <description>
     *         Places an initial fence
     *     </description>
     * </field>
     */
    @Override
    public void glLoad() {
        // A fresh fence means a waitSync right after loading blocks until all commands submitted
        // so far finish.
        place();
    }

    /**
     * <field>
     *     <method>place</method>
     *     <description>
     *         Inserts a new fence in the command stream.
     *         Cleans up the old one if it exists to avoid leaks.
     *     </description>
     * </field>
     */
    public void place() {
        // Only one sync handle is held at a time, so the previous one is deleted before it is
        // replaced.
        if (syncId != 0) {
            glDeleteSync(syncId);
        }
        // Flags must be 0 for glFenceSync.
        syncId = glFenceSync(GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
    }

    /**
     * <field>
     *     <method>waitSync</method>
     *     <description>
     *         Blocks the CPU until the GPU finishes the work associated with this fence.
     *         Polls in a loop with a short timeout until the fence is signaled
     *     </description>
     * </field>
     */
    public void waitSync() {
        // No fence has been placed or the last one was already waited on, so there is nothing to
        // wait for.
        if (syncId == 0) return;

        boolean waiting = true;
        while (waiting) {
            // The flush bit makes sure the fence is actually submitted, so the wait can complete.
            // The timeout is in nanoseconds: 1_000_000 is 1 ms. A timed-out wait loops again.
            int res = glClientWaitSync(syncId, GL_SYNC_FLUSH_COMMANDS_BIT, 1_000_000L); // 1ms timeout
            if (res == GL_ALREADY_SIGNALED || res == GL_CONDITION_SATISFIED) {
                waiting = false;
            }
        }
        // Waiting consumes the fence; zeroing the handle makes a second waitSync return at once.
        glDeleteSync(syncId);
        syncId = 0;
    }

    /**
     * <field>
     *     <method>glIsLoaded</method>
     *     <description>
     *         Checks if there is an active fence object
     *     </description>
     * </field>
     * @return true if syncId is not 0
     */
    @Override
    public boolean glIsLoaded() {
        return syncId != 0;
    }

    /**
     * <field>
     *     <method>glDelete</method>
     *     <description>
     *         Clean up the sync object...
     *         Call to avoid memory leaks
     *     </description>
     * </field>
     */
    @Override
    public void glDelete() {
        if (syncId != 0) {
            glDeleteSync(syncId);
            syncId = 0;
        }
    }

    /**
     * <field>
     *     <model>private long</model>
     *     <visibility>private</visibility>
     *     <name>syncId</name>
     *     <description>
     *         The handle of the sync object....
     *     </description>
     *     <initialization>
     *         0
     *     </initialization>
     * </field>
     */
    private long syncId;

    /**
     * <field>
     *     <method>getSyncObj</method>
     *     <description>
     *         Get's the sync object
     *     </description>
     * </field>
     * @return the gl sync object
     */
    public long getSyncObj() {
        return syncId;
    }
}
