package org.mivira.skulllib.client.render.gl.arena;

import java.nio.charset.StandardCharsets;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Drives a real provider through GL calls, so it must run on a thread with a current GL context.
 */
@OnlyIn(Dist.CLIENT)
public class GLMemoryArenaTest {

    private static final Logger log = LogManager.getLogger(GLMemoryArenaTest.class);

    private final GLMemoryProvider provider;

    /**
     * <constructor>
     *     <name>GLMemoryArenaTest</name>
     *     <parameter>
     *         GLMemoryProvider provider
     *     </parameter>
     *     <parameter>
     *         Memory provider instance to be tested
     *     </parameter>
     * </constructor>
     */
    public GLMemoryArenaTest(GLMemoryProvider provider) {
        this.provider = provider;
    }

    /**
     * <field>
     *     <method>runAllTests</method>
     *     <description>
     *         Executes the full sequence of validation tests
     *     </description>
     * </field>
     */
    public void runAllTests() {
        // The tests share one provider and run in this order. Initialization must come first
        // because later tests need loaded arenas. Lifecycle safety must come last because it
        // deletes the provider.
        testInitialization();
        testSingleFrameAllocation();
        testAlignment();
        testArenaExpansion();
        testLifecycleSafety();
        log.info("All arena tests passed successfully.");
    }

    /**
     * <field>
     *     <method>testInitialization</method>
     *     <description>
     *         Verifies the state machine correctly initializes the provider
     *     </description>
     * </field>
     */
    private void testInitialization() {
        provider.glLoad();
        if (!provider.glIsLoaded()) {
            throw new AssertionError("Provider failed to load.");
        }
    }

    /**
     * <field>
     *     <method>testSingleFrameAllocation</method>
     *     <description>
     *         Verifies basic allocation and slice data integrity
     *     </description>
     * </field>
     */
    private void testSingleFrameAllocation() {
        provider.beginFrame();

        String data = "Hello OpenGL";
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);

        // "Hello OpenGL" is 12 bytes in UTF-8.
        GLMemorySlice slice = provider.allocate(bytes.length, 4);
        if (!slice.isValid()) {
            throw new AssertionError("Allocation failed for valid size.");
        }

        // The slice buffer holds exactly 12 bytes, so writing more would throw
        // BufferOverflowException.
        slice.getByteBuffer().put(bytes);

        provider.endFrame();
    }

    /**
     * <field>
     *     <method>testAlignment</method>
     *     <description>
     *         Verifies that allocations correctly respect memory alignment
     *     </description>
     * </field>
     */
    private void testAlignment() {
        provider.beginFrame();

        GLMemorySlice slice2 = provider.allocate(1, 16);

        // The offset checked is absolute in the buffer. On a frame other than the first, it is a
        // multiple of 16 only if the per-frame capacity is.
        if (slice2.getOffset() % 16 != 0) {
            throw new AssertionError("Alignment strategy failed: offset " + slice2.getOffset() + " is not aligned to 16.");
        }

        provider.endFrame();
    }

    /**
     * <field>
     *     <method>testArenaExpansion</method>
     *     <description>
     *         Verifies that the provider can expand when a single segment exceeds capacity
     *     </description>
     * </field>
     */
    private void testArenaExpansion() {
        provider.beginFrame();

        // This is 1024 bytes more than any default arena's frame can hold, so the provider must
        // add an arena. With a default of 65536, the size is 66560 and the new arena gets 133120
        // bytes per frame.
        int largeSize = provider.getDefaultCapacity() + 1024;
        GLMemorySlice slice = provider.allocate(largeSize, 4);

        if (!slice.isValid()) {
            throw new AssertionError("Provider failed to expand for large allocation.");
        }

        if (provider.getArenas().size() < 2) {
            throw new AssertionError("Expansion logic did not create a new segment.");
        }

        provider.endFrame();
    }

    /**
     * <field>
     *     <method>testLifecycleSafety</method>
     *     <description>
     *         Verifies that operations fail gracefully after resources are closed
     *     </description>
     * </field>
     */
    private void testLifecycleSafety() {
        provider.glDelete();
        try {
            // Only IllegalStateException counts as a pass. Any other exception propagates. A
            // normal return hits the AssertionError below, which the catch does not swallow.
            provider.allocate(10, 4);
            throw new AssertionError("Provider allowed allocation after glDelete.");
        } catch (IllegalStateException e) {
            log.info("Lifecycle safety check passed: {}", e.getMessage());
        }
    }

}
