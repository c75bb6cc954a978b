/*
 * Base mob effect that takes a java.awt Color and passes its packed ARGB value from getRGB to
 * MobEffect.
 */
package org.mivira.skulllib.server.effect;

import java.awt.Color;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

import org.jetbrains.annotations.NotNull;

public class SLIBMobEffect extends MobEffect {
    public SLIBMobEffect(@NotNull MobEffectCategory category, @NotNull Color color) {
        super(category, color.getRGB());
    }
}
