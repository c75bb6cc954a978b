// Stand-in for Mojang's com.mojang.blaze3d.audio.Library, written for SkullLIB from the mod's calls.
// The sound engine's OpenAL device and context; the stand-in opens neither, so both handles stay 0.
package com.mojang.blaze3d.audio;

public class Library {
    /** The OpenAL device handle. */
    private long f_193465_;
    /** The OpenAL context handle. */
    private long f_83687_;
}
