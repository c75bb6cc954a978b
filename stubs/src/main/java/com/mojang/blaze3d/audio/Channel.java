// Stand-in for Mojang's com.mojang.blaze3d.audio.Channel, written for SkullLIB from the mod's calls.
// One playing voice of the sound engine, named by its OpenAL source id; the stand-in plays nothing through it.
package com.mojang.blaze3d.audio;

public class Channel {
    /** The OpenAL source id. */
    private final int f_83642_;

    public Channel(int source) {
        this.f_83642_ = source;
    }
}
