package org.mivira.skulllib.client.sound;

import com.mojang.blaze3d.audio.Channel;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;

/**
 * Global state registry for OpenAL native resources and virtual audio channels.
 * <p>
 * Maintains the core parameters for the device and active audio context alongside
 * mapping source identifiers to Minecraft's internal channel objects.
 * </p>
 *
 * <p><b>Guard:</b> Bound to the client operations sound layer.</p>
 */
@SuppressWarnings("unused")
@OnlyIn(Dist.CLIENT)
public final class OpenALAccess {

    /** Handle pointing to the active native hardware audio device context. */
    public static long   NATIVE_DEVICE  = 0;

    /** Handle pointing to the active native hardware audio rendering context. */
    public static long   NATIVE_CONTEXT = 0;

    /** Top-level registry mapping hardware source indices to Minecraft wrapper channel instances. */
    public static final Int2ObjectMap<Channel> ACTIVE_CHANNELS = new Int2ObjectOpenHashMap<>();

    /**
     * Evaluates whether the hardware context space is initialized and valid.
     *
     * @return {@code true} if the context handle is allocated.
     */
    @Contract(pure = true)
    public static boolean isInitialized() {
        // Only the context handle is checked, and 0 means unset. A nonzero device with a zero
        // context still counts as uninitialized.
        return NATIVE_CONTEXT != 0;
    }

    private OpenALAccess() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
