package org.mivira.skulllib.client.camera.roll;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable data structure holding the tilt behavior configuration for an entity type.
 *
 * @param type      The entity type this configuration applies to.
 * @param maxAngle  The maximum tilt angle in degrees.
 * @param power     The multiplier that converts yaw difference into roll.
 */
@OnlyIn(Dist.CLIENT)
public record RollData(
        @NotNull EntityType<?> type,
        float maxAngle,
        float power
) {

    // -- Overrides ---------------------------------------------------------------------------------------------------

    @Override
    @NotNull
    public String toString() {
        // Formats with the default locale, so the decimal separator may be a comma. Values round
        // half-up to two places, so a power of 0.125 prints as 0.13.
        return String.format(
                "RollData[type=%s, maxAngle=%.2f, power=%.2f]",
                type,
                maxAngle,
                power
        );
    }
}
