/*
 * Wraps rendering code in OpenGL debug groups and turns pending OpenGL error flags into exceptions
 * or booleans. Every error query goes through glGetError, which returns one recorded error and
 * clears it, so each check consumes an error and two queries in a row can report different
 * results.
 */
package org.mivira.skulllib.client.render;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL43;
import org.lwjgl.opengl.GLCapabilities;

/**
 * <h1>OpenGL Debug Utilities</h1>
 * This class provides several utilities in order to debug and test the behavior
 * when using OpenGL. They provide an alternative to the standard GL43 calls
 */
@OnlyIn(Dist.CLIENT)
public final class GLDebugUtils {

    /**
     * Global switch read on every guiDebugMarker call; when false the block still runs and only
     * the debug group is skipped.
     */
    public static boolean USE_GUI_GL_MARKERS = true;

    /**
     * The finally pops the group even when the block throws, keeping pushes and pops balanced on
     * the driver's debug group stack.
     */
    public static void guiDebugMarker(String label, @NotNull Runnable block) {
        final GLCapabilities capabilities = GL.getCapabilities();
        if (capabilities.OpenGL43 && USE_GUI_GL_MARKERS) {
            GL43.glPushDebugGroup(GL43.GL_DEBUG_SOURCE_APPLICATION, 0, label);
            try {
                block.run();
            } finally {
                GL43.glPopDebugGroup();
            }
        } else {
            block.run();
        }
    }

    public static void checkGLError(String context) {
        int error;
        if ((error = GL43.glGetError()) != GL11.GL_NO_ERROR) {
            throw new IllegalStateException("OpenGL error " + error + " after " + context);
        }
    }

    public static void assertNoError() {
        int error = GL11.glGetError();
        if (error != GL11.GL_NO_ERROR) {
            throw new IllegalStateException("OpenGL error " + error);
        }
    }

    public static boolean hasError() {
        return GL11.glGetError() != GL11.GL_NO_ERROR;
    }

    public static int getLastError() {
        return GL11.glGetError();
    }

    private GLDebugUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
