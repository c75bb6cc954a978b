// Stand-in for Minecraft's net.minecraft.client.OptionInstance, written for SkullLIB from the mod's calls.
// One client option: a caption, a tooltip, how its value is shown, the set of values it takes (which also
// builds its widget and codec), its current value and a callback. The stand-in's own value sets (booleans,
// int ranges) check values for real; their widgets only show the caption and draw nothing.
package net.minecraft.client;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public final class OptionInstance<T> {
    private static final TooltipSupplier<?> NO_TOOLTIP = value -> null;

    /** true and false, shown as a caption. */
    private static final ValueSet<Boolean> BOOLEAN_VALUES = new ValueSet<>() {
        @Override
        public Function<OptionInstance<Boolean>, AbstractWidget> m_213823_(TooltipSupplier<Boolean> tooltipSupplier,
                                                                          Options options, int x, int y, int width,
                                                                          Consumer<Boolean> onValueChanged) {
            return option -> new Label(x, y, width, option.caption);
        }

        @Override
        public Optional<Boolean> m_214064_(Boolean value) {
            return Optional.ofNullable(value);
        }

        @Override
        public Codec<Boolean> m_213664_() {
            return Codec.BOOL;
        }
    };

    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    /** An option captioned by the translation of captionKey, starting at initialValue. */
    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.m_237115_(captionKey);
        this.tooltip = tooltip;
        this.toString = toString;
        this.values = values;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    /** A tooltip supplier that gives no tooltip. */
    @SuppressWarnings("unchecked")
    public static <T> TooltipSupplier<T> m_231498_() {
        return (TooltipSupplier<T>) NO_TOOLTIP;
    }

    /** An on/off option. */
    public static OptionInstance<Boolean> m_257874_(String captionKey, TooltipSupplier<Boolean> tooltip,
                                                    boolean initialValue, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(captionKey, tooltip,
                (caption, on) -> Component.m_237113_(caption.getString() + ": " + (on ? "ON" : "OFF")),
                BOOLEAN_VALUES, initialValue, onValueUpdate);
    }

    @Override
    public String toString() {
        return toString.toString(caption, value).getString();
    }

    /** The tooltip for a value, or none. */
    @FunctionalInterface
    public interface TooltipSupplier<T> {
        @Nullable
        Component apply(T value);
    }

    /** How a value is shown, given the option's caption. */
    @FunctionalInterface
    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    /** The values an option may take, with the widget that edits it and the codec that stores it. */
    public interface ValueSet<T> {
        /** Makes the factory of the option's widget at (x, y), width wide. */
        Function<OptionInstance<T>, AbstractWidget> m_213823_(TooltipSupplier<T> tooltipSupplier, Options options,
                                                              int x, int y, int width, Consumer<T> onValueChanged);

        /** The value if it belongs to the set, otherwise empty. */
        Optional<T> m_214064_(T value);

        Codec<T> m_213664_();
    }

    /** The whole numbers from minInclusive to maxInclusive. */
    public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
        @Override
        public Function<OptionInstance<Integer>, AbstractWidget> m_213823_(TooltipSupplier<Integer> tooltipSupplier,
                                                                          Options options, int x, int y, int width,
                                                                          Consumer<Integer> onValueChanged) {
            return option -> new Label(x, y, width, option.caption);
        }

        @Override
        public Optional<Integer> m_214064_(Integer value) {
            return value != null && value >= minInclusive && value <= maxInclusive ? Optional.of(value) : Optional.empty();
        }

        @Override
        public Codec<Integer> m_213664_() {
            return Codec.INT;
        }
    }

    /** The stand-in's option widget: 20 high, showing the caption; it draws nothing. */
    private static final class Label extends AbstractWidget {
        private Label(int x, int y, int width, Component caption) {
            super(x, y, width, 20, caption);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
        }
    }

    /** The option's current value. */
    public T m_231551_() {
        return value;
    }
}
