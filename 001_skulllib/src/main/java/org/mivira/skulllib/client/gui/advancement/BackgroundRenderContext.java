/*
 * Bundles what a background layer needs for one draw: the advancement tab, the graphics object,
 * two scroll offsets and a fixed window size. All fields are final and set once in the
 * constructor.
 */
package org.mivira.skulllib.client.gui.advancement;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BackgroundRenderContext {
    private final AdvancementTab tab;
    private final GuiGraphics graphics;
    private final double scrollX;
    private final double scrollY;
    /**
     * Width and height are fixed at 234 by 113 for every context and are not constructor
     * arguments.
     */
    private final int windowWidth = 234;
    private final int windowHeight = 113;

    /**
     * Delegates to tab.m_97182_() on each call; nothing is cached.
     */
    public @NotNull Advancement getRootAdvancement() {
        return tab.m_97182_();
    }

    public AdvancementTab getTab() {return tab;}

    public GuiGraphics getGraphics() {return graphics;}

    public double getScrollX() {return scrollX;}

    public double getScrollY() {return scrollY;}

    public int getWindowWidth() {return windowWidth;}

    public int getWindowHeight() {return windowHeight;}

    public BackgroundRenderContext(final AdvancementTab tab,
                                   final GuiGraphics graphics,
                                   final double scrollX, final double scrollY) {
        this.tab = tab;
        this.graphics = graphics;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
