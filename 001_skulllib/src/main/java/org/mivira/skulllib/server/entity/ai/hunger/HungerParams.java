/*
 * Pairs a saturation-per-kill amount with a decay rate; toString prints both values with labels.
 */
package org.mivira.skulllib.server.entity.ai.hunger;

import org.jetbrains.annotations.NotNull;

public record HungerParams(int saturationPerKill, int decayRate) {
    @Override
    public @NotNull String toString() {
        return String.format("Saturation per kill: %s, Decay rate: %s", saturationPerKill, decayRate);
    }
}
