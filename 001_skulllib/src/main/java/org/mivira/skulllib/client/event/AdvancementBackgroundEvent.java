package org.mivira.skulllib.client.event;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.mivira.skulllib.client.gui.advancement.AdvancementBackgroundRenderer;
import org.mivira.skulllib.client.gui.advancement.BackgroundRenderContext;

/**
 * Fired when an advancement background is about to be rendered. Listeners may cancel or
 * modify the rendering behavior by changing the {@link BackgroundRenderContext}.
 */
@OnlyIn(Dist.CLIENT)
@Cancelable
public final class AdvancementBackgroundEvent extends Event {
    /**
     * Set once. Listeners change rendering by mutating the context, because the reference itself
     * cannot be swapped.
     */
    private final BackgroundRenderContext context;
    private final AdvancementBackgroundRenderer pipeline;

    /**
     * No null checks are made. The arguments are exposed exactly as passed.
     */
    public AdvancementBackgroundEvent(BackgroundRenderContext context, AdvancementBackgroundRenderer pipeline) {
        this.context = context;
        this.pipeline = pipeline;
    }

    public BackgroundRenderContext getContext() {
        return this.context;
    }

    public AdvancementBackgroundRenderer getPipeline() {
        return this.pipeline;
    }
}
