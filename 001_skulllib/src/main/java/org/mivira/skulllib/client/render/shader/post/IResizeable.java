package org.mivira.skulllib.client.render.shader.post;

/**
 * A functional interface for components that need to be notified of changes
 * in dimensions.
 * <p>
 * This interface defines a standard callback mechanism to synchronize the internal
 * state (such as framebuffer textures or uniform buffers) of a component with
 * the current display size.
 * </p>
 *
 * @see ResizeManager
 * @see PostPipeline
 */
@FunctionalInterface
public interface IResizeable {

    /**
     * Triggered when the viewport or window dimensions change.
     * <p>
     * Implementations should re-initialize or update any screen-space dependent
     * assets (e.g., {@code TextureTarget}, {@code PostChain}) to match the new
     * resolution.
     * </p>
     *
     * @param width  the new width of the drawing surface in pixels.
     * @param height the new height of the drawing surface in pixels.
     */
    void resize(int width, int height);

}
