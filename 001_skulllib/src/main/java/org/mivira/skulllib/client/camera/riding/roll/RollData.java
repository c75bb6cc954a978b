package org.mivira.skulllib.client.camera.riding.roll;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Record holding roll configuration for a camera riding behavior.
 *
 * @param type      the entity type to apply roll to.
 * @param maxAngle  maximum absolute roll angle in degrees.
 * @param power     multiplier for turn speed effect.
 */
@OnlyIn(Dist.CLIENT)
public record RollData(@NotNull EntityType<?> type, float maxAngle, float power) {
    /**
     * MobCamRoll clamps to plus or minus maxAngle, so maxAngle is expected to be non-negative. The
     * floats are printed to two decimals.
     */
    @Override
    public @NotNull String toString() {
        return String.format("RollData[type=%s, maxAngle=%.2f, power=%.2f]", type, maxAngle, power);
    }
}
