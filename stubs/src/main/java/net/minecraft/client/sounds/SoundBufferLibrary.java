// Stand-in for Minecraft's net.minecraft.client.sounds.SoundBufferLibrary, written for SkullLIB from the mod's calls.
// Finds sound files through a resource provider and opens them as streams (none are opened here).
package net.minecraft.client.sounds;

import net.minecraft.server.packs.resources.ResourceProvider;

public class SoundBufferLibrary {
    /** Where the sound files are read from. */
    private final ResourceProvider f_120189_;

    public SoundBufferLibrary(ResourceProvider resources) {
        this.f_120189_ = resources;
    }
}
