// Stand-in for Minecraft's net.minecraft.client.sounds.SoundEngine, written for SkullLIB from the mod's calls.
// The sound engine: the OpenAL library and the channel of each playing sound; it plays nothing here.
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.audio.Library;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundEngine {
    private final Library f_120220_ = new Library();
    /** The channel of each playing sound. */
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> f_120226_ = new HashMap<>();
}
