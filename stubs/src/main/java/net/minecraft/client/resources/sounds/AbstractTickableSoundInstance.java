// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractTickableSoundInstance, written for SkullLIB from the mod's calls.
// A sound that updates itself every tick (position, volume) until it stops itself. It keeps its values as
// plain fields; the stand-in's sound engine neither plays nor ticks it.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final SoundSource source;
    private final RandomSource random;
    /** Volume, 0 to 1. */
    protected float f_119573_ = 1.0f;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    /** Whether the sound starts again when it ends. */
    protected boolean f_119578_;
    /** Ticks before a looping sound starts again. */
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    /** Updates the sound for this tick. */
    public abstract void m_7788_();

    /** Stops the sound for good. */
    protected final void m_119609_() {
        stopped = true;
    }
}
