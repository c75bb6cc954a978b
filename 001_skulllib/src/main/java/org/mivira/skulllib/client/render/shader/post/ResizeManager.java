package org.mivira.skulllib.client.render.shader.post;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Centralized management system for component resizing.
 * <p>
 * This class acts as a multiplexer for window resize events. It maintains a collection
 * of {@link IResizeable} handlers and dispatches resolution changes to all of them
 * simultaneously when the display size is modified.
 * </p>
 *
 * <p><b>Note:</b> This class is annotated to force non-null returns and
 * parameters by default.</p>
 *
 * @see IResizeable
 */
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
public class ResizeManager {

    /**
     * Global singleton instance of the manager.
     */
    public static final ResizeManager INSTANCE = new ResizeManager();

    /**
     * Internal registry of components to be notified.
     */
    private final List<IResizeable> handlers = new ArrayList<>();

    /**
     * Registers a new resize handler.
     *
     * @param handler the component to add.
     * @return this manager instance for chaining.
     */
    public @NotNull ResizeManager add(final @NotNull IResizeable handler) {
        // There is no duplicate check and no removal: a handler added twice is resized twice per
        // event and stays registered for good.
        this.handlers.add(handler);
        return this;
    }

    /**
     * Triggers a resize notification for all registered handlers.
     *
     * @param width  new viewport width.
     * @param height new viewport height.
     */
    public void onResize(int width, int height) {
        // Handlers run in registration order, and an exception from one skips the rest. Adding a
        // handler from inside a resize callback makes ArrayList.forEach throw
        // ConcurrentModificationException.
        this.handlers.forEach(handler -> handler.resize(width, height));
    }

    /**
     * Returns the list of registered handlers.
     *
     * @return the list of {@link IResizeable} components.
     */
    public List<IResizeable> getHandlers() {
        // Returns the live list, not a copy, so edits through it change who is notified.
        return handlers;
    }

}
