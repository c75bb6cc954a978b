package org.mivira.skulllib.client.render.gl;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The GL bindings last requested through the game's GlStateManager, recorded by
 * GlStateManagerMixin just before each call reaches GL. Every field starts at GL's own default
 * for a fresh context; all are written and read on the render thread.
 */
@OnlyIn(Dist.CLIENT)
public final class GLStateTracker {

    /** The program in use; 0 is none. */
    public static int activeProgram = 0;

    /** The buffers bound to GL_ARRAY_BUFFER, GL_ELEMENT_ARRAY_BUFFER and GL_UNIFORM_BUFFER. */
    public static int arrayBuffer = 0;
    public static int elementBuffer = 0;
    public static int uniformBuffer = 0;

    /** The framebuffer drawn into; 0 is the window's. */
    public static int framebuffer = 0;

    public static boolean depthMask = true;

    /** The active texture unit as a zero-based index (GL_TEXTURE0 is 0). */
    public static int textureUnit = 0;

    private GLStateTracker() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
