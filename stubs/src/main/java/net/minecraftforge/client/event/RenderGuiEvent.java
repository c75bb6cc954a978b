// Stand-in for Forge's net.minecraftforge.client.event.RenderGuiEvent, written for SkullLIB from the mod's calls.
// Forge-bus events fired around the drawing of the whole HUD, with the GUI graphics and the partial tick.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final float partialTick;

    protected RenderGuiEvent(GuiGraphics guiGraphics, float partialTick) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    /** How far the frame is between two ticks. */
    public float getPartialTick() {
        return partialTick;
    }

    /** Fired after the HUD is drawn. */
    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics guiGraphics, float partialTick) {
            super(guiGraphics, partialTick);
        }
    }
}
