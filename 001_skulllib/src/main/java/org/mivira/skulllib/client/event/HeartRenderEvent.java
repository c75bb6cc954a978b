package org.mivira.skulllib.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.mivira.skulllib.client.gui.hud.HeartGridContext;
import org.mivira.skulllib.client.gui.hud.IHeartStyle;

/**
 * Event fired when the player's HUD is about to render the hearts grid.
 * <p>
 * Allows listeners to modify how the hearts are drawn, change styles, animations,
 * or even provide additional elements.
 * <strong>Cancelable: if cancelled, default heart rendering is skipped.</strong>
 * </p>
 */
@Cancelable
@OnlyIn(Dist.CLIENT)
public final class HeartRenderEvent extends Event {

    /** The player whose hearts are being rendered */
    public final Player player;

    /** The {@link GuiGraphics} used to render the hearts on screen */
    public final GuiGraphics graphics;

    /** Context for rendering the heart grid, including position, spacing, and animations */
    public final HeartGridContext ctx;

    /** The style used to draw the hearts (e.g., normal, frozen, poisoned) */
    public final IHeartStyle style;

    /**
     * Constructs a new HeartRenderEvent.
     *
     * @param player the player whose hearts are being rendered
     * @param graphics the graphics context for drawing
     * @param ctx the heart grid rendering context
     * @param style the style to use for rendering hearts
     */
    public HeartRenderEvent(Player player, GuiGraphics graphics, HeartGridContext ctx, IHeartStyle style) {
        // Stored as given, without null checks. Listeners act on the style and context objects
        // they receive and cannot substitute new ones, since every field is final.
        this.player = player;
        this.graphics = graphics;
        this.ctx = ctx;
        this.style = style;
    }
}
