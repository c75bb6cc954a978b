package org.mivira.skulllib.client.gui.screen.config.layout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.ClientUtils;
import org.mivira.skulllib.client.gui.screen.config.page.CheckboxElement;
import org.mivira.skulllib.client.gui.screen.config.page.NaturalSpawnPage;
import org.mivira.skulllib.client.gui.screen.config.page.PageContent;
import org.mivira.skulllib.client.gui.screen.config.page.PageElement;
import org.mivira.skulllib.client.gui.screen.config.page.ReloadElement;
import org.mivira.skulllib.client.gui.screen.config.page.SliderElement;
import org.mivira.skulllib.client.gui.screen.config.widget.RexIcon;
import org.mivira.skulllib.client.gui.screen.config.widget.RexWidget;
import org.mivira.skulllib.math.geometry.Scale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Layout used for the "Natural Spawning" feature page.
 * <p>
 * This layout displays a preview model of the REX entity, controls for spawning behavior,
 * and dynamically visualizes REX spawn distributions on a spherical “planet.”
 */
@OnlyIn(Dist.CLIENT)
public final class NaturalSpawnLayout extends AbstractLayout
{
    private static final Logger log = LoggerFactory.getLogger(NaturalSpawnLayout.class);

    /** Background planet texture used for REX distribution visualization. */
    private static final ResourceLocation PLANET = SkullLIB.RESOURCE.gui("widget/planet");

    private final List<RexWidget> rexWidgets = new ArrayList<>();
    private final List<RexData> rexDataList = new ArrayList<>();

    private SliderElement<?> spawnWeightSlider;
    private SliderElement<?> spawnAmountSlider;

    /**
     * Initializes the layout with predefined positions and builds all widgets from page elements.
     */
    @Override
    protected void onInit(@NotNull PageContent page)
    {
        // Only a NaturalSpawnPage gets widgets, manual positions and rex previews. Any other page
        // leaves this layout without them.
        if (page instanceof NaturalSpawnPage nsp)
        {
            // Captured once here, so the rex icons are placed for the screen size at init time;
            // onResize moves them afterwards.
            int centerX = getCenterX();
            int centerY = getCenterY();

            // Must run before the setWidgetPosition calls, which only find widgets that already
            // exist and would otherwise do nothing.
            buildWidgetsFromElements();

            // Manual layout placement for key widgets
            setWidgetPosition(nsp.getModel(), -140, -100, 60, 60);
            setWidgetPosition(nsp.getLabel(), -30, -90, 2, 2);
            setWidgetPosition(nsp.getReload(), -230, 25, 20, 20);
            setWidgetPosition(nsp.getEnableSpawning(), -230, 50, 20, 20);
            setWidgetPosition(nsp.getSpawnWeight(), -110, 110, 240, 45);
            setWidgetPosition(nsp.getSpawnAmount(), -110, 80, 240, 45);
            setWidgetPosition(nsp.getBiomeSelect(), 130, 100, 165, 30);

            // Extract sliders for quick reference in rendering logic
            for (WidgetData data : widgets)
            {
                if (data.element instanceof SliderElement<?> slider)
                {
                    // Sliders are picked by node name. If a name is absent the field stays null
                    // and rendering skips the alpha and visibility update.
                    String name = slider.getNode().getName();
                    if ("spawn_weight".equals(name)) spawnWeightSlider = slider;
                    if ("spawn_amount".equals(name)) spawnAmountSlider = slider;
                }
            }

            // Cleared so that a repeated init does not add duplicate rex icons.
            rexWidgets.clear();
            rexDataList.clear();

            // Visual preview of REX distribution on the "planet"
            addRex(centerX, centerY, 150, -90, new Scale(32, 32), RexIcon.BIG);
            addRex(centerX, centerY, 185, -50, new Scale(16, 16), RexIcon.SMALL_LEFT);
            addRex(centerX, centerY, 118, -53, new Scale(16, 16), RexIcon.SMALL);
        }
    }

    /**
     * Renders all widgets, visual indicators, and the REX distribution planet effect.
     */
    @Override
    protected void renderElements(
            @NotNull GuiGraphics graphics,
            int mouseX,
            int mouseY,
            float partialTick,
            @NotNull List<PageElement> elements,
            @NotNull List<LayoutState.Group> groups
    )
    {
        int centerX = getCenterX();
        int centerY = getCenterY();

        // A 200×100 frame with 2 px borders whose left edge is 240 left of center and whose top is
        // 90 above it. Example: centerX 427 gives x 187 to 387.
        int frameX = centerX - 100 - 140;
        int frameY = centerY - 50 - 40;

        // --- Draw Frame Border ---
        int frameColor = Color.WHITE.getRGB();
        graphics.m_280509_(frameX, frameY, frameX + 200, frameY + 2, frameColor); // top
        graphics.m_280509_(frameX, frameY + 100 - 2, frameX + 200, frameY + 100, frameColor); // bottom
        graphics.m_280509_(frameX, frameY, frameX + 2, frameY + 100, frameColor); // left
        graphics.m_280509_(frameX + 200 - 2, frameY, frameX + 200, frameY + 100, frameColor); // right

        // --- Render Standard Widgets and Labels ---
        for (WidgetData data : widgets)
        {
            data.widget.m_88315_(graphics, mouseX, mouseY, partialTick);

            float scale = 1.4f;
            int textX = data.widget.m_252754_() + data.widget.m_5711_() + 6;
            // The scaled text height, int(9 × 1.4) = 12, is centered in the widget, e.g. a 20-high
            // widget puts the text 4 below its top.
            int textY = data.widget.m_252907_() + (data.widget.m_93694_() - (int) (9 * scale)) / 2;

            // Labels for Checkbox and Reload button
            if (data.element instanceof CheckboxElement checkbox)
            {
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_85841_(scale, scale, 1.0f);
                // Positions are divided by the scale because the text is drawn scaled, e.g. textX
                // 280 becomes 200 and lands back at 280 on screen.
                graphics.m_280056_(ClientUtils.FONT, "Spawn", (int) (textX / scale), (int) (textY / scale), 0xFFFFFF, false);
                graphics.m_280168_().m_85849_();
            }

            if (data.element instanceof ReloadElement reload)
            {
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_85841_(scale, scale, 1.0f);
                graphics.m_280056_(ClientUtils.FONT, "Restart", (int) (textX / scale), (int) (textY / scale), 0xFFFFFF, false);
                graphics.m_280168_().m_85849_();
            }
        }

        // --- Render Planet Background & REX Icons ---
        graphics.m_280163_(PLANET, centerX + 100, centerY - 70, 0, 0, 128, 128, 128, 128);

        if (spawnWeightSlider != null)
        {
            float currentValue = ((Number) spawnWeightSlider.getNode().get()).floatValue();
            float min = spawnWeightSlider.getNode().getMin().floatValue();
            float max = spawnWeightSlider.getNode().getMax().floatValue();
            // Normalized spawn weight, e.g. min 0, max 100, value 25 gives alpha 0.25. The clamp
            // keeps out-of-range values within 0 to 1.
            float alpha = (currentValue - min) / (max - min);
            alpha = Math.max(0, Math.min(1, alpha));

            // The threshold is 40% of the maximum, not of the range. With max 10, small icons show
            // only above 4.
            boolean showSmall = spawnAmountSlider != null &&
                    ((Number) spawnAmountSlider.getNode().get()).floatValue() > spawnAmountSlider.getNode().getMax().floatValue() * 0.4f;

            for (RexWidget rex : rexWidgets)
            {
                rex.m_93650_(alpha);
                // The big icon's visibility is never changed here; only the small ones follow the
                // amount.
                if (rex.getIcon() != RexIcon.BIG)
                    rex.f_93624_ = showSmall;
            }
        }

        // Render all REX widgets with current visibility/alpha
        for (RexWidget rex : rexWidgets)
            rex.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Recenters REX widgets dynamically when the screen is resized.
     */
    @Override
    public void onResize(int screenWidth, int screenHeight)
    {
        // The super call realigns the standard widgets; the rex icons are then placed from their
        // own stored float offsets.
        super.onResize(screenWidth, screenHeight);
        for (RexData data : rexDataList)
        {
            // 855 / 2f + 150 = 577.5 truncates to 577, matching the integer center used at init.
            data.rex.m_252865_((int) (screenWidth / 2f + data.x));
            data.rex.m_253211_((int) (screenHeight / 2f + data.y));
        }
    }

    /**
     * Adds a new {@link RexWidget} at a relative offset from the screen center.
     */
    private void addRex(int centerX, int centerY, float x, float y, @NotNull Scale scale, @NotNull RexIcon icon)
    {
        RexWidget rex = new RexWidget((int) (centerX + x), (int) (centerY + y), scale, icon);
        rexWidgets.add(rex);
        rexDataList.add(new RexData(rex, x, y));
    }

    /**
     * Internal record for storing REX widget positions relative to screen center.
     */
    private record RexData(@NotNull RexWidget rex, float x, float y) {}
}
