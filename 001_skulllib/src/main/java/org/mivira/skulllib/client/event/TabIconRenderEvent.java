package org.mivira.skulllib.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.mivira.skulllib.math.geometry.Position;

/**
 * Fired when rendering a creative tab icon; can be cancelled to prevent SkullLib's custom
 * rendering logic from executing.
 */
@OnlyIn(Dist.CLIENT)
@Cancelable
public final class TabIconRenderEvent extends Event
{
    /**
     * Public final fields let listeners read the tab, graphics and position but not replace them.
     */
    public final CreativeModeTab tab;
    public final GuiGraphics graphics;
    public final Position pos;

    /**
     * Arguments are stored as given, without null checks.
     */
    public TabIconRenderEvent(CreativeModeTab tab, GuiGraphics graphics, Position pos)
    {
        this.tab = tab;
        this.graphics = graphics;
        this.pos = pos;
    }
}
