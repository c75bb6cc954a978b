// Stand-in for Mojang's com.mojang.blaze3d.audio.SoundBuffer, written for SkullLIB from the mod's calls.
// A chunk of PCM data in its format, waiting to be uploaded to OpenAL (nothing is uploaded here).
package com.mojang.blaze3d.audio;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public class SoundBuffer {
    /** The PCM data, until it is uploaded. */
    private ByteBuffer f_83793_;
    private final AudioFormat format;

    public SoundBuffer(ByteBuffer data, AudioFormat format) {
        this.f_83793_ = data;
        this.format = format;
    }
}
