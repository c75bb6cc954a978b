/*
 * Carries the block hit, the impact point and the bounce velocity that RamController passes to its
 * listener when a ram strikes a block.
 */
package org.mivira.skulllib.server.entity.ai.misc;

import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public record RamCollisionContext(@NotNull BlockHitResult result,
                                  @NotNull Vec3 impactPos,
                                  @NotNull Vec3 bounceVelocity) {
}
