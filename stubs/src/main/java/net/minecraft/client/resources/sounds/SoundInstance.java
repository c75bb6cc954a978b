// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance, written for SkullLIB from the mod's calls.
// A sound the client plays: what and where, how loud and how it fades with distance.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

public interface SoundInstance {
    /** A fresh random source for a sound's variations, seeded from the clock. */
    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    /** How a sound's volume falls off with distance. */
    enum Attenuation {
        NONE,
        LINEAR
    }
}
