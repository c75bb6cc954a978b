/*
 * Builds the OptionInstance objects used for custom options: a header row, a plain boolean toggle
 * and a bounded integer option. Each static method is independent, keeps no state and returns a
 * new instance per call, so options can be created in any order. Only the header supplies its own
 * ValueSet, which builds a widget that draws the caption made from the key and takes no input. The
 * other two use OptionInstance's own value handling and report changes through the consumer passed
 * in.
 */
package org.mivira.skulllib.client.misc;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("deprecation")
@OnlyIn(Dist.CLIENT)
public class OptionFactory {

    @Contract("_ -> new")
    public static @NotNull OptionInstance<Boolean> createHeader(final @NotNull String key)
    {
    	// The caption printer returns the caption unchanged, the start value is true and the
    	// update consumer does nothing, so the header's Boolean only satisfies OptionInstance and
    	// never drives any behaviour.
    	return new OptionInstance<>(key, OptionInstance.m_231498_(), (caption, value) -> caption, new OptionInstance.ValueSet<>() {
            @Override
            public @NotNull Function<OptionInstance<Boolean>, AbstractWidget> m_213823_(
                    final OptionInstance.@NotNull TooltipSupplier<Boolean> tooltipSupplier,
                    final @NotNull Options options	,
                    final int x,
                    final int y,
                    final int width,
                    final @NotNull Consumer<Boolean> onValueChanged
            ) {
                // Header row: a non-interactive widget that only draws its caption centered
                return option -> new AbstractWidget(x, y, width, 20, Component.m_237115_(key)) {
                        @Override
                        public void m_87963_(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
                            // Centers the text: with x 5 and width 310 the center is 5 + 155 =
                            // 160, and with height 20 the text top sits (20 - 9) / 2 = 5 pixels
                            // down, integer division dropping the half pixel.
                            pGuiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 9) / 2, 16777215);
                        }

                        @Override
                        protected void m_168797_(@NotNull NarrationElementOutput p_259858_) { }
                    }
                ;
            }

            @Override
            public @NotNull Optional<Boolean> m_214064_(@NotNull Boolean potentialValue) {
                // Every Boolean is accepted as it is; no value is rejected.
                return Optional.of(potentialValue);
            }

            @Override
            public @NotNull Codec<Boolean> m_213664_() {
                return Codec.BOOL;
            }
        }, true, v -> { });
    }

    @NotNull
    @Contract("_, _, _ -> new")
    public static OptionInstance<Boolean> createBool(@NotNull String key, boolean initValue, @NotNull Consumer<Boolean> onUpdate) {
        return OptionInstance.m_257874_(key, OptionInstance.m_231498_(), initValue, onUpdate);
    }

    @Contract("_, _, _, _, _ -> new")
    public static @NotNull OptionInstance<Integer> createIntRange(final @NotNull String key, final int min, final int max, final int initValue, final @NotNull Consumer<Integer> onUpdate)
    {
       	// The caption printer appends the current value, so a caption reading Render Distance at
       	// value 12 shows as Render Distance: 12.
       	return new OptionInstance<>(key, OptionInstance.m_231498_(), (caption, val) -> Component.m_237113_(caption.getString() + ": " + val), new OptionInstance.IntRange(min, max), initValue, onUpdate);
    }
}
