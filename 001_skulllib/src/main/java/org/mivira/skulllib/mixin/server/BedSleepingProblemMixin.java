/*
 * Shadows the hidden $VALUES array of the Player.BedSleepingProblem enum; @Mutable lifts its final
 * flag, and the warning is suppressed because no source declares that field.
 */
package org.mivira.skulllib.mixin.server;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Player.BedSleepingProblem.class)
public class BedSleepingProblemMixin {
    @Shadow
    @Final
    @Mutable
    @SuppressWarnings("UnresolvedMixinReference")
    private static Player.BedSleepingProblem[] $VALUES;
}
