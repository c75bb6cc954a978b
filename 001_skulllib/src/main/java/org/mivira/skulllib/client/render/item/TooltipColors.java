/*
 * A single shared registry maps items to tooltip color styles. A nested Forge-bus subscriber reads
 * the registry on every RenderTooltipEvent.Color and replaces the background and both border
 * colors when the stack's item has a registered style. Items without an entry keep the colors the
 * event already carries. Style holds three packed ARGB ints and offers factories and preset
 * palettes.
 */
package org.mivira.skulllib.client.render.item;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;

import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Register colors for item tooltips.
 * <p>
 * Provide added customizability.
 */
@OnlyIn(Dist.CLIENT)
public final class TooltipColors {

    public static final TooltipColors INSTANCE = new TooltipColors();

    private final Map<Item, Style> colors = new HashMap<>();

    @Mod.EventBusSubscriber(
            modid = "skulllib",
            value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.FORGE
    )
    private static final class Events {

        @SubscribeEvent
        public static void onRenderTooltipColor(@NotNull RenderTooltipEvent.Color event) {
            // The lookup key is whatever m_41720_ returns for the stack. A miss leaves all three
            // event colors unchanged.
            Style color = INSTANCE.colors.get(event.getItemStack().m_41720_());
            if (color != null) {
                event.setBackground(color.getBackground());
                event.setBorderStart(color.getBorderStart());
                event.setBorderEnd(color.getBorderEnd());
            }
        }

        /**
         * The class only holds the static handler, so construction, including by reflection,
         * always fails.
         */
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

    }

    private TooltipColors() {
    }

    @NotNull
    public TooltipColors register(@NotNull Item item, @NotNull Style colors) {
        // Registering an item again replaces its previous style. The method returns this so calls
        // can be chained.
        this.colors.put(item, colors);
        return this;
    }

    /**
     * This is the live map, so changes to it affect the next tooltip that is rendered.
     */
    public Map<Item, Style> getColors() {
        return colors;
    }

    @Data
    @AllArgsConstructor(access = AccessLevel.PUBLIC)
    public static class Style {
        /**
         * Each value is a packed ARGB int with alpha in the top byte, the same layout that
         * Color.getRGB produces.
         */
        private int background, borderStart, borderEnd;

        @Contract("_, _, _ -> new")
        public static @NotNull Style of(@NotNull Color background, @NotNull Color borderStart, @NotNull Color borderEnd) {
            return new Style(background.getRGB(), borderStart.getRGB(), borderEnd.getRGB());
        }

        @Contract("_ -> new")
        public static @NotNull Style uniform(@NotNull Color color) {
            // One color is used for the background and for both border ends.
            int rgb = color.getRGB();
            return new Style(rgb, rgb, rgb);
        }

        @Contract("_, _ -> new")
        public static @NotNull Style gradient(@NotNull Color start, @NotNull Color end) {
            // The background is fixed at opaque black, and only the border runs from start to end.
            return new Style(0xFF000000, start.getRGB(), end.getRGB());
        }

        public static final Style GOLD = new Style(0xFF1E1400, 0xFFFFD700, 0xFFFFAA00);
        public static final Style BLUE = new Style(0xFF0D0D1F, 0xFF5C6EFF, 0xFFB2C6FF);
        public static final Style PURPLE = new Style(0xFF1A0022, 0xFFB100FF, 0xFFFF66FF);
        public static final Style ORANGE = new Style(0xFF1A0E00, 0xFFFFB800, 0xFFFF6600);
        public static final Style CYAN = new Style(0xFF000000, 0xFF00FFFF, 0xFF0088FF);
        public static final Style RED = new Style(0xFF100000, 0xFFFF0000, 0xFF660000);
        /**
         * Unlike the other presets, all three colors here have alpha below 0xFF, 0xF0 for the
         * background and 0x50 for the borders, so they render translucent.
         */
        public static final Style DEFAULT = new Style(0xF0100010, 0x505000FF, 0x5028007F);

    }

}
