/*
 * Base for one effect's settings: it names its EffectType and carries a gain that is 1 unless the
 * constructor or setGain changes it, with setGain returning this.
 */
package org.mivira.skulllib.client.sound.effect;

import org.jetbrains.annotations.NotNull;

public abstract class EffectData {

    protected float gain = 1f;

    public abstract @NotNull EffectType<?, ?> getType();

    public EffectData() {}

    public EffectData(float gain) {
        this.gain = gain;
    }

    public float getGain() {
        return gain;
    }

    public EffectData setGain(float gain) {
        this.gain = gain;
        return this;
    }

}
