/*
 * Named blend presets, each bound to a RenderSystem.blendFunc call with fixed factors, plus a
 * CUSTOM mode that forwards caller-supplied factors. Presets are applied through apply() and
 * CUSTOM only through applyCustom(), and each method throws for the other kind. CODEC stores a
 * mode as its lowercase constant name.
 */
package org.mivira.skulllib.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.minecraft.util.StringRepresentable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Blend preset modes
 */
@OnlyIn(Dist.CLIENT)
public enum BlendMode implements StringRepresentable {
    /**
     * Preset lambdas ignore both arguments and always pass their own fixed factors.
     */
    ALPHA((src, dst) -> RenderSystem.blendFunc(770, 771)),
    ADDITIVE((src, dst) -> RenderSystem.blendFunc(770, 1)),
    MULTIPLY((src, dst) -> RenderSystem.blendFunc(774, 0)),
    /**
     * The only constant that forwards its two arguments unchanged.
     */
    CUSTOM(RenderSystem::blendFunc);

    /**
     * Decoding compares exactly against the lowercase names and falls back to ALPHA for anything
     * else. For example, "Additive" or "unknown" both decode to ALPHA instead of failing.
     */
    public static final Codec<BlendMode> CODEC = Codec.STRING.xmap(
            s -> Arrays.stream(values())
                    .filter(b -> b.m_7912_().equals(s))
                    .findFirst()
                    .orElse(ALPHA),
            BlendMode::m_7912_
    );

    final BiConsumer<Integer, Integer> applier;

    BlendMode(BiConsumer<Integer, Integer> applier) {
        this.applier = applier;
    }

    public void apply() {
        if (this == CUSTOM)
            throw new IllegalStateException("CUSTOM mode requires explicit src/dst values");

        // These zeros are placeholders that the preset lambdas never read.
        this.applier.accept(0, 0);
    }

    public void applyCustom(int srcFactor, int dstFactor) {
        if (this != CUSTOM)
            throw new IllegalStateException("Only CUSTOM uses parameters");

        this.applier.accept(srcFactor, dstFactor);
    }

    @Override
    public @NotNull String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
