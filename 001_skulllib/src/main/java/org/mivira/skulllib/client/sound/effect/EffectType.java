/*
 * Pairs the two factories of one effect: createData and createProcessor call their supplier on
 * every use, so whether instances are new or shared depends on that supplier.
 */
package org.mivira.skulllib.client.sound.effect;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public record EffectType<D extends EffectData, P extends EffectProcessor<D>>(
        @NotNull Supplier<D> dataFactory,
        @NotNull Supplier<P> processorFactory
) {
    public @NotNull D createData() {
        return this.dataFactory.get();
    }

    public @NotNull P createProcessor() {
        return this.processorFactory.get();
    }
}
