/*
 * Immutable record of one animation as applied to a player model: its definition, progress,
 * weight, speed, direction, optional source animation and easing.
 */
package org.mivira.skulllib.client.anim.player;

import lombok.NonNull;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.anim.player.BasePlayerAnim;
import org.mivira.skulllib.server.anim.player.PlayerAnimEasingType;

/**
 * baseAnim may be null, while Lombok's NonNull adds null checks for def and easingType.
 */
@OnlyIn(Dist.CLIENT)
public record PlayerAnimInstance(
        @NonNull AnimationDefinition def,
        float progress,
        float weight,
        float speed,
        boolean reversed,
        @Nullable BasePlayerAnim baseAnim,
        @NonNull PlayerAnimEasingType easingType
) {

}
