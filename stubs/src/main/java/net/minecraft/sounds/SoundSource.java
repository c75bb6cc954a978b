// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, written for SkullLIB from the mod's calls.
// The volume category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    MUSIC,
    RECORDS,
    WEATHER,
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT,
    VOICE
}
