// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager, written for SkullLIB from the mod's calls.
// Starts and stops client sounds; the stand-in has no sound engine, so nothing is played.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Starts playing a sound. */
    public void m_120367_(SoundInstance sound) {
    }

    /** Stops a playing sound. */
    public void m_120399_(SoundInstance sound) {
    }
}
