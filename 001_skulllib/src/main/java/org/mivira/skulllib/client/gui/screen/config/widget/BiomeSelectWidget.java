/*
 * Shows a box that opens a scrollable list of the ResourceLocations in a supplied biome registry,
 * and passes the chosen one to an optional consumer. loadBiomes refills the list and recomputes
 * the scroll limit. It runs at construction and whenever the box opens from closed. The draw,
 * click and scroll methods share selectedIndex, open and the scroll fields, and use one geometry:
 * 10-pixel rows, a main box at least 180 wide and a 220-wide list 2 pixels below it.
 */
package org.mivira.skulllib.client.gui.screen.config.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.ClientUtils;
import org.mivira.skulllib.math.geometry.Scale;

/**
 * A custom, client-side dropdown widget for selecting a biome.
 */
@OnlyIn(Dist.CLIENT)
public final class BiomeSelectWidget extends AbstractWidget {
    /**
     * Read again on every loadBiomes call; a null registry leaves the list empty.
     */
    private final Supplier<Registry<Biome>> biomeRegistrySupplier;
    private final List<ResourceLocation> biomes = new ArrayList<>();
    /**
     * Index into biomes, -1 for none; loadBiomes does not reset it, so after a reload it points at
     * whatever entry now sits at that index.
     */
    private int selectedIndex = -1;
    private Consumer<ResourceLocation> onValueChanged;
    private boolean open = false;

    // Scrolling
    private double scrollOffset = 0;
    /**
     * Scroll input changes targetScroll directly; each draw recomputes scrollOffset from it
     * through Mth.m_14179_ with 0.3, and rows are placed by scrollOffset.
     */
    private double targetScroll = 0;
    private int maxScroll = 0;

    public BiomeSelectWidget(
        final int x,
        final int y,
        final @NotNull Scale scale,
        final @NotNull Supplier<Registry<Biome>> biomeRegistrySupplier
    ) {
        super(x, y, scale.width, scale.height, Component.m_237119_());
        this.biomeRegistrySupplier = biomeRegistrySupplier;
        loadBiomes();
    }

    private void loadBiomes() {
        biomes.clear();
        final Registry<Biome> registry = biomeRegistrySupplier.get();
        if (registry != null) {
            biomes.addAll(registry.m_6566_());
        }
        final int visibleHeight = 80;
        final int contentHeight = biomes.size() * 10;
        // With an 80-pixel window and 10-pixel rows, 20 biomes give 200 - 80 = 120 and 5 biomes
        // give 0; both scroll values are then held inside 0..maxScroll so a shorter list cannot
        // leave them past the end.
        maxScroll = Math.max(0, contentHeight - visibleHeight);
        targetScroll = Mth.m_14008_(targetScroll, 0, maxScroll);
        scrollOffset = Mth.m_14008_(scrollOffset, 0, maxScroll);
    }

    @Override
    protected void m_87963_(
        final @NotNull GuiGraphics graphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        final Minecraft mc = Minecraft.m_91087_();
        graphics.m_280488_(
            ClientUtils.FONT,
            "Overworld",
            this.m_252754_(),
            this.m_252907_() - 12,
            0xFFFFFF
        );

        // Main box
        final int widgetWidth = Math.max(this.f_93618_, 180);
        final int x = this.m_252754_();
        final int y = this.m_252907_();
        final int color = 0xFF2B2B2B;
        // The box spans widgetWidth, which is at least 180 even when f_93618_ is smaller; m_5716_
        // tests against the same width.
        graphics.m_280509_(x, y, x + widgetWidth, y + this.f_93619_, color);

        // Selected biome name
        final String display = selectedIndex >= 0 && selectedIndex < biomes.size()
            ? biomes.get(selectedIndex).toString()
            : "Biome Select";
        // The name is cut by m_92834_ to 8 less than the box width and drawn 4 in; an out-of-range
        // selectedIndex shows the placeholder, though the colour test below only checks >= 0.
        final int maxTextWidth = widgetWidth - 8;
        final String displayText =
            mc.f_91062_.m_92834_(display, maxTextWidth);
        graphics.m_280488_(
            mc.f_91062_,
            displayText,
            this.m_252754_() + 4,
            this.m_252907_() + (this.f_93619_ - 8) / 2,
            selectedIndex >= 0 ? 0xFFFFFF : 0xAAAAAA
        );

        // A 6-wide, 1-high bar centred on the box: with widgetWidth 180 it spans x + 87 to x + 93.
        final int triX = this.m_252754_() + widgetWidth / 2 - 3;
        final int triY = this.m_252907_() + this.f_93619_ - 4;
        graphics.m_280509_(triX, triY, triX + 6, triY + 1, 0xFFAAAAAA);

        if (open && !biomes.isEmpty()) {
            final int dropdownX = this.m_252754_();
            final int dropdownTop = this.m_252907_() + this.f_93619_ + 2;
            final int dropdownBg = 0xFF1E1E1E;
            final int PADDING_TOP = 7;
            final int PADDING_BOTTOM = 2;
            // At most eight rows plus 4 and both paddings: three biomes give 30 + 4 + 7 + 2 = 43,
            // twenty give 80 + 13 = 93.
            final int dropdownHeight = Math.min(biomes.size(), 8) * 10 + 4 + PADDING_TOP + PADDING_BOTTOM;

            //dropdown box
            graphics.m_280509_(
                dropdownX,
                dropdownTop,
                dropdownX + 220,
                dropdownTop + dropdownHeight,
                dropdownBg
            );

            //scrolling
            scrollOffset = Mth.m_14036_(Mth.m_14179_(0.3f, (float) scrollOffset, (float) targetScroll), 0f, maxScroll);

            for (int i = 0; i < biomes.size(); i++) {
                // Row i sits 4 below the list top plus 10 per row, raised by the truncated
                // scrollOffset; m_5716_ uses the identical formula. With scrollOffset 0, row 8 at
                // top + 84 is still drawn and row 9 at top + 94 is skipped by the check below.
                final int itemY = dropdownTop + 4 + i * 10 - (int) scrollOffset;
                //dont render text outside box
                if (itemY + 6 < dropdownTop + PADDING_TOP || itemY > dropdownTop + 80 + PADDING_TOP)
                    continue;

                final ResourceLocation biomeId = biomes.get(i);
                final int textColor = selectedIndex == i ? 0xFFFFFF : 0xCCCCCC;
                if (mouseX >= dropdownX && mouseX <= dropdownX + 220
                    && mouseY >= itemY && mouseY <= itemY + 6) {
                    graphics.m_280509_(dropdownX + 1, itemY - 1, dropdownX + 220 - 1, itemY + 8, 0xFF2E2E2E);
                }

                //truncate
                final String itemText = mc.f_91062_.m_92834_(biomeId.toString(), 208);

                // Cut to 208 and drawn 6 in, the text ends by 214, inside the 220-wide list.
                graphics.m_280488_(
                    mc.f_91062_,
                    itemText,
                    dropdownX + 6,
                    itemY - 1,
                    textColor
                );
            }
        }
    }

    @Override
    public void m_5716_(
        final double mouseX,
        final double mouseY
    ) {
        final int widgetWidth = Math.max(this.f_93618_, 180);
        if (mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + widgetWidth
            && mouseY >= this.m_252907_() && mouseY <= this.m_252907_() + this.f_93619_) {
            // Reloading only on opening keeps the list fixed while shown, so row indices stay
            // valid for the row checks below.
            if (!open) {
                loadBiomes();
            }
            open = !open;
            return;
        }

        // A hit on a row selects it, closes the list and notifies the consumer; any other point
        // outside the box only closes it.
        if (open) {
            final int dropdownX = this.m_252754_();
            final int dropdownTop = this.m_252907_() + this.f_93619_ + 2;

            for (int i = 0; i < biomes.size(); i++) {
                final int itemY = dropdownTop + 4 + i * 10 - (int) scrollOffset;
                if (mouseX >= dropdownX && mouseX <= dropdownX + 220
                    && mouseY >= itemY && mouseY <= itemY + 6) {
                    selectedIndex = i;
                    open = false;
                    if (onValueChanged != null) {
                        onValueChanged.accept(biomes.get(i));
                    }
                    return;
                }
            }
            open = false;
        }
    }

    @Override
    public boolean m_6050_(
        final double mouseX,
        final double mouseY,
        final double delta
    ) {
        if (open) {
            // One delta unit moves one 10-pixel row, and a positive delta lowers targetScroll;
            // returning false while closed leaves the input to other handlers.
            targetScroll = Mth.m_14008_(targetScroll - delta * 10, 0, maxScroll);
            return true;
        }
        return false;
    }

    public @Nullable ResourceLocation getSelectedBiome() {
        // Returns null for -1 and for an index that a reload left past the end.
        return selectedIndex >= 0 && selectedIndex < biomes.size() ? biomes.get(selectedIndex) : null;
    }

    @Override
    protected void m_168797_(final @NotNull NarrationElementOutput output) {
    }

    public Supplier<Registry<Biome>> getBiomeRegistrySupplier() {
        return this.biomeRegistrySupplier;
    }

    public List<ResourceLocation> getBiomes() {
        // Returns the live list, so outside changes show at the next draw and are wiped by the
        // next loadBiomes.
        return this.biomes;
    }

    public void setSelectedIndex(final int selectedIndex) {
        // No range check and no consumer call; an out-of-range index reads as no selection in
        // getSelectedBiome.
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setOnValueChanged(final Consumer<ResourceLocation> onValueChanged) {
        // Fired only from a row hit in m_5716_, never from setSelectedIndex; null disables it.
        this.onValueChanged = onValueChanged;
    }
}
