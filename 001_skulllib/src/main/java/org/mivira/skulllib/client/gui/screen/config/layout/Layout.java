package org.mivira.skulllib.client.gui.screen.config.layout;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.page.PageContent;

/**
 * Represents a generic layout system for configuration pages.
 * <p>
 * Layouts define how widgets are displayed, how user interaction (clicks, scrolling, dragging)
 * is handled, and how rendering occurs within a configuration screen.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public interface Layout
{
    /**
     * Initializes the layout for the given page content.
     * This should instantiate widgets, define anchors, and apply layout constraints.
     *
     * @param page The {@link PageContent} containing page metadata and elements.
     */
    void init(@NotNull PageContent page);

    /**
     * Handles custom rendering for the layout.
     *
     * @param graphics Graphics context used for rendering.
     * @param mouseX   Current mouse X position.
     * @param mouseY   Current mouse Y position.
     * @param partial  Partial tick time for smooth animations.
     */
    void onRender(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partial);

    /**
     * Handles mouse click events within the layout.
     *
     * @param mouseX Mouse X position at time of click.
     * @param mouseY Mouse Y position at time of click.
     */
    void onClick(double mouseX, double mouseY);

    /**
     * Handles mouse scroll wheel input within the layout.
     *
     * @param mouseX  Mouse X position at the time of scrolling.
     * @param mouseY  Mouse Y position at the time of scrolling.
     * @param delta   Amount scrolled vertically (positive or negative).
     */
    void onScroll(double mouseX, double mouseY, double delta);

    /**
     * Handles drag events, such as moving a widget or adjusting the view.
     *
     * @param mouseX  Mouse X position at time of drag.
     * @param mouseY  Mouse Y position at time of drag.
     * @param dragX   Delta X since last drag event.
     * @param dragY   Delta Y since last drag event.
     */
    void onDrag(double mouseX, double mouseY, double dragX, double dragY);

    /**
     * Handles mouse release (drop) events.
     *
     * @param mouseX Mouse X position at release.
     * @param mouseY Mouse Y position at release.
     */
    void onRelease(double mouseX, double mouseY);

    /**
     * Called when the screen or viewport is resized.
     * Layouts can adapt element spacing, scrolling areas, or element sizes.
     *
     * @param width  The new width of the GUI area.
     * @param height The new height of the GUI area.
     */
    default void onResize(int width, int height) {}

    /**
     * Saves the current layout state under the given name so it can be restored later.
     *
     * @param name A name used to identify the saved state for debugging or reference purposes.
     */
    default void push(String name) {}

    /**
     * Restores the state saved by the most recent {@link #push(String)}.
     * Must be called after a corresponding {@link #push(String)} to maintain proper structure.
     */
    default void pop() {}
}
