package org.mivira.skulllib.client.anim;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a weighted animation instance
 *
 * @param def             the keyframe definition in use
 * @param accumulatedMs   how many milliseconds into the animation we are
 * @param weight          contribution weight to the final pose
 */
@OnlyIn(Dist.CLIENT)
public record AnimInstance(@NotNull AnimationDefinition def,
                           long accumulatedMs,
                           float weight) {
}
