/*
 * Stacks a page's elements in one column of 24-pixel rows inside a centered view at most 150
 * pixels tall, with smooth scrolling. init builds one widget per element and computes the scroll
 * limit. onScroll only moves the target, and each onRender eases the offset toward it and
 * repositions every widget. onClick hit-tests rows by the Y values that the last render assigned.
 * Widgets are paired with page elements by index, so the element list must keep its order between
 * init and render.
 */
package org.mivira.skulllib.client.gui.screen.config.layout;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.page.ConfigElement;
import org.mivira.skulllib.client.gui.screen.config.page.PageContent;
import org.mivira.skulllib.client.gui.screen.config.page.PageElement;
import org.mivira.skulllib.client.gui.screen.config.widget.ButtonWidget;
import org.mivira.skulllib.math.geometry.Scale;

@OnlyIn(Dist.CLIENT)
public final class VerticalListLayout implements Layout
{
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private double scrollOffset = 0; // px, smooth interpolated
    private double targetScroll = 0; // px, raw target before interpolation
    private int maxScroll = 0;       // px
    private PageContent page;

    @Override
    public void init(@NotNull PageContent page)
    {
        this.page = page;
        widgets.clear();
        targetScroll = 0;
        scrollOffset = 0;

        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();

        // For a window height of 300, viewHeight is 150 and viewTop is 75; for a height of 120,
        // viewHeight shrinks to 80.
        int viewHeight = Math.min(150, window.m_85446_() - 40);
        int viewTop = (window.m_85446_() - viewHeight) / 2;
        int y = 0;

        for (PageElement el : page.getElements())
        {
            AbstractWidget widget = el.createWidget();
            if (widget == null)
            {
                // Elements that create no widget still get a clickable 280-wide row, which keeps
                // widget indices aligned with element indices.
                widget = new ButtonWidget(
                        (window.m_85445_() - 280) / 2,
                        viewTop + y,
                        new Scale(280, 20),
                        Component.m_237113_(el.getLabel()),
                        el::onClick
                );
            }
            widgets.add(widget);
            y += 24;
        }

        // Ten rows give 240 pixels of content, so maxScroll is 90; five rows give 120, below the
        // view height, so scrolling stays at 0.
        maxScroll = Math.max(0, widgets.size() * 24 - viewHeight);
    }

    @Override
    public void onRender(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();

        int viewHeight = Math.min(150, window.m_85446_() - 40);
        int viewTop = (window.m_85446_() - viewHeight) / 2;

        // Smooth interpolation toward targetScroll
        float lerpSpeed = 0.3f; // 0.0 = no movement, 1.0 = instant
        // At 0.3 each frame closes 30% of the remaining gap, so an offset of 0 aiming at 48
        // becomes about 14.4, then about 24.5.
        scrollOffset = Mth.m_14179_(lerpSpeed, (float) scrollOffset, (float) targetScroll);
        scrollOffset = Mth.m_14036_((float) scrollOffset, 0, maxScroll);

        // Render widgets
        for (int i = 0; i < widgets.size(); i++)
        {
            AbstractWidget w = widgets.get(i);
            int renderY = viewTop + i * 24 - (int) scrollOffset;
            // Every row is moved, including rows that are skipped below, so onClick tests current
            // positions.
            w.m_253211_(renderY);

            // Only rows entirely outside the view are skipped; a partly visible row is still
            // drawn.
            if (renderY + 24 <= viewTop || renderY >= viewTop + viewHeight)
                continue; // off-screen

            PageElement el = page.getElements().get(i);

            // Update dynamic labels if needed
            if (el instanceof ConfigElement<?> ce)
                w.m_93666_(Component.m_237113_(ce.getLabel()));

            w.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY)
    {
        Window window = Minecraft.m_91087_().m_91268_();
        int viewHeight = Math.min(150, window.m_85446_() - 40);
        int viewTop = (window.m_85446_() - viewHeight) / 2;

        for (AbstractWidget w : widgets)
        {
            // Uses the same visibility test as rendering, so hidden rows cannot be clicked.
            if (w.m_252907_() + 24 <= viewTop || w.m_252907_() >= viewTop + viewHeight)
                continue; // off-screen
            if (mouseX >= w.m_252754_() && mouseX <= w.m_252754_() + w.m_5711_() &&
                    mouseY >= w.m_252907_() && mouseY <= w.m_252907_() + w.m_93694_())
            {
                w.m_5716_(mouseX, mouseY);
                // Only the first row under the mouse receives the click.
                return;
            }
        }
    }

    @Override
    public void onScroll(double mouseX, double mouseY, double delta)
    {
        // A delta of 1 moves one row; positive deltas move toward the top and the target stays
        // within the scroll range.
        targetScroll = Mth.m_14008_(targetScroll - delta * 24, 0, maxScroll);
    }

    @Override
    public void onDrag(double mouseX, double mouseY, double dragX, double dragY)
    {
    }

    @Override
    public void onRelease(double mouseX, double mouseY)
    {
        for (AbstractWidget w : widgets)
            w.m_7691_(mouseX, mouseY);
    }
}
