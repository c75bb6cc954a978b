/*
 * Runs a per-source audio chain on OpenAL with two halves: a software pass that pushes 16-bit or
 * 8-bit PCM through a biquad and a soft limiter into pooled native buffers, and EFX control for
 * one OpenAL source. Construction needs a current ALC context; if the device offers ALC_EXT_EFX it
 * generates one filter for this source and, on the first such construction, one effect and
 * auxiliary slot for each of nine EFX effect types, kept in static maps shared by every processor.
 * The filter setters reshape that single per-source filter and attach it as the direct filter,
 * while the update methods edit a shared effect, reload it into its slot and route the source's
 * send 0 to it. Filter state moves between filterEngine and local variables on each
 * applyAdvancedDSP call, so a stream can be filtered in consecutive chunks. cleanup detaches and
 * deletes this source's filter once, leaving the shared effects and slots in place.
 */
package org.mivira.skulllib.client.sound.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.EXTEfx;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.mivira.skulllib.client.sound.ALDebugs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ALSoundProcessor {

    private static final Logger log = LoggerFactory.getLogger(ALSoundProcessor.class);

    public static final boolean DEBUG = false;

    /**
     * Marks filterId as holding no OpenAL filter; it keeps this value when EFX is absent and
     * returns to it after cleanup deletes the filter.
     */
    private static final int INVALID_HARDWARE_ID = -1;
    /**
     * A 16-bit sample takes two bytes; applyAdvancedDSP compares the format's sample size in bytes
     * against this to pick the short-based loop.
     */
    private static final int BYTES_PER_SAMPLE_16BIT = 2;

    /**
     * Every update method feeds its effect through auxiliary send 0 with filter 0
     * (AL_FILTER_NULL), so each call replaces the slot the previous update routed to and a source
     * feeds at most one shared effect at a time.
     */
    private static final int AUXILIARY_SEND_FILTER_INDEX = 0;
    private static final int AUXILIARY_SEND_FILTER_PARAM = 0;

    private static final float SOFT_LIMIT_THRESHOLD = 0.6f;
    private static final float SOFT_LIMIT_MAX_VALUE = 1.0f;
    /**
     * Width of the band above the threshold, 0.4; output magnitude would approach threshold plus
     * this, but the capped table stops it near 0.946.
     */
    private static final float SOFT_LIMIT_KNEE = SOFT_LIMIT_MAX_VALUE - SOFT_LIMIT_THRESHOLD;

    /**
     * Shared effect objects and auxiliary slots, keyed by the EFX effect-type constant; filled
     * once by initializeHardware and read by every processor's update methods, so a parameter
     * change made through one processor alters what all sources routed to that slot hear.
     */
    private static final Map<Integer, Integer> GLOBAL_AUX_SLOTS = new HashMap<>();
    private static final Map<Integer, Integer> GLOBAL_EFFECTS = new HashMap<>();
    /**
     * Set once the first EFX-capable processor has created the shared effects; later processors
     * reuse them and the update methods check it before reading the maps.
     */
    private static boolean globalEfxInitialized = false;

    /**
     * Pooled native buffers, keyed by exact capacity. A buffer is only reused for a request of the
     * same byte size. Shared by every processor, so both levels are concurrent.
     */
    private static final Map<Integer, Deque<ByteBuffer>> BUFFER_POOL = new ConcurrentHashMap<>();
    /**
     * Counts native buffers currently alive from acquireBuffer, whether pooled or handed out; it
     * rises only on a fresh memAlloc and falls only when releaseBuffer frees one.
     */
    private static final AtomicInteger ALLOCATED_BUFFERS = new AtomicInteger(0);

    // exp(-x) sampled in steps of 1/4096, used by the soft limiter
    private static final float[] EXP_LUT = new float[8192];
    static {
        // Entry i holds exp(-i/4096), so the table spans arguments 0 to 8191/4096, just under 2;
        // for example EXP_LUT[4096] is exp(-1), about 0.368.
        for (int i = 0; i < 8192; i++) {
            EXP_LUT[i] = (float) Math.exp(-(i / 4096.0));
        }
    }

    /**
     * OpenAL source name that the direct filter and auxiliary send are attached to.
     */
    private final int sourceId;
    private int filterId = INVALID_HARDWARE_ID;
    /**
     * Supplies the biquad coefficients and keeps the two delay-line values between
     * applyAdvancedDSP calls, so consecutive chunks of one stream are filtered as one continuous
     * signal.
     */
    private final DSPCore filterEngine;

    /**
     * False when the device lacks ALC_EXT_EFX; then every filter and effect method returns before
     * making any OpenAL call.
     */
    private boolean isEFXEnabled = false;
    /**
     * Set by cleanup so a second call does nothing.
     */
    private boolean disposed = false;

    /**
     * Must run on a thread with a current OpenAL context, since initializeHardware queries that
     * context's device and generates OpenAL objects at once.
     */
    public ALSoundProcessor(int sourceId) {
        this.sourceId = sourceId;
        this.filterEngine = new DSPCore();
        initializeHardware();
    }

    /**
     * Hands out a native buffer of exactly capacity bytes: the first pooled one of that size,
     * cleared so position is 0 and limit is capacity, or else a new native-order buffer from
     * MemoryUtil.memAlloc. It lives outside the Java heap, so it has to come back through
     * releaseBuffer or its memory is never freed. Requests of 4096 and then 4098 bytes never share
     * a buffer.
     */
    public synchronized ByteBuffer acquireBuffer(int capacity) {
        // computeIfAbsent creates an empty deque the first time a size is asked for, so
        // releaseBuffer later finds a pool for any size that was ever requested.
        Deque<ByteBuffer> pool = BUFFER_POOL.computeIfAbsent(capacity, k -> new ConcurrentLinkedDeque<>());
        if (!pool.isEmpty()) {
            return pool.pollFirst().clear();
        }
        ALLOCATED_BUFFERS.incrementAndGet();
        return MemoryUtil.memAlloc(capacity).order(ByteOrder.nativeOrder());
    }

    /**
     * Keeps the buffer in the pool for its capacity while that pool holds fewer than 8; otherwise,
     * or when no pool exists because that size was never requested, the native memory is freed and
     * the live count drops. The caller must not touch the buffer afterwards.
     */
    public synchronized void releaseBuffer(@NotNull ByteBuffer buffer) {
        int cap = buffer.capacity();
        Deque<ByteBuffer> pool = BUFFER_POOL.get(cap);
        if (pool != null && pool.size() < 8) {
            pool.addLast(buffer);
        } else {
            MemoryUtil.memFree(buffer);
            ALLOCATED_BUFFERS.decrementAndGet();
        }
    }

    /**
     * Looks up the device behind the calling thread's current context; with EFX present it
     * generates this source's filter, creates the nine shared effects the first time through, and
     * enables the EFX methods. Without EFX nothing is generated and filterId stays -1.
     */
    private void initializeHardware() {
        try (MemoryStack ignored = MemoryStack.stackPush();
             ALDebugs.AudioScope scope = ALDebugs.PIPELINE.push("ALSoundProcessor#initializeHardware")) {
            long device = ALC10.alcGetContextsDevice(ALC10.alcGetCurrentContext());
            if (ALC10.alcIsExtensionPresent(device, "ALC_EXT_EFX")) {
                this.filterId = EXTEfx.alGenFilters();
                if (!globalEfxInitialized) {
                    initGlobalEffect(EXTEfx.AL_EFFECT_REVERB);
                    initGlobalEffect(EXTEfx.AL_EFFECT_ECHO);
                    initGlobalEffect(EXTEfx.AL_EFFECT_FLANGER);
                    initGlobalEffect(EXTEfx.AL_EFFECT_CHORUS);
                    initGlobalEffect(EXTEfx.AL_EFFECT_DISTORTION);
                    initGlobalEffect(EXTEfx.AL_EFFECT_FREQUENCY_SHIFTER);
                    initGlobalEffect(EXTEfx.AL_EFFECT_PITCH_SHIFTER);
                    initGlobalEffect(EXTEfx.AL_EFFECT_VOCAL_MORPHER);
                    initGlobalEffect(EXTEfx.AL_EFFECT_RING_MODULATOR);
                    globalEfxInitialized = true;
                }
                this.isEFXEnabled = true;
                ALDebugs.PIPELINE.trapNativeError("Hardware Initialization Stack Trace");
            }
        }
    }

    /**
     * Creates one effect and one auxiliary slot, sets the effect's type, loads it into the slot,
     * and records both under the type constant.
     */
    private void initGlobalEffect(int effectType) {
        int effect = EXTEfx.alGenEffects();
        int slot = EXTEfx.alGenAuxiliaryEffectSlots();
        EXTEfx.alEffecti(effect, EXTEfx.AL_EFFECT_TYPE, effectType);
        // The type is set before loading because the slot takes a copy of the effect's settings at
        // load time.
        EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
        GLOBAL_EFFECTS.put(effectType, effect);
        GLOBAL_AUX_SLOTS.put(effectType, slot);
    }

    /**
     * Filters and limits every byte from rawData's position to its limit into an acquired buffer
     * of the same length, returned with position 0 and limit equal to that byte count, and moves
     * rawData's position to its limit. Returns null on null input and null if the pass throws; an
     * exception inside the sample loop leaves rawData's position and the saved filter state as
     * they were. The result comes from acquireBuffer, so releaseBuffer puts it back in the pool.
     */
    @Nullable
    public ByteBuffer applyAdvancedDSP(@Nullable ByteBuffer rawData, @NotNull AudioFormat format) {
        if (rawData == null) return null;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#applyAdvancedDSP")) {
            // A 16-bit format gives 2 and takes the short loop; every other size is processed one
            // byte per sample as unsigned 8-bit PCM.
            int bytesPerSample = format.getSampleSizeInBits() / 8;
            // Byte count to process; the output has exactly this size and rawData is advanced by
            // it.
            int remaining = rawData.remaining();

            ByteBuffer output = acquireBuffer(remaining);
            ByteBuffer result = null;

            try {
                // memAddress already points at the buffer's current position
                long inAddr = MemoryUtil.memAddress(rawData);
                // The buffer from acquireBuffer has position 0, so this is its start address.
                long outAddr = MemoryUtil.memAddress(output);

                // Coefficients are copied to locals once per call, so a change made on
                // filterEngine during the loop takes effect only on the next call.
                double b0 = this.filterEngine.getB0();
                double b1 = this.filterEngine.getB1();
                double b2 = this.filterEngine.getB2();
                double a1 = this.filterEngine.getA1();
                double a2 = this.filterEngine.getA2();
                // Delay-line state left by the previous chunk; the loop updates these locals and
                // they are written back after it.
                double w1 = this.filterEngine.getW1();
                double w2 = this.filterEngine.getW2();

                if (bytesPerSample == BYTES_PER_SAMPLE_16BIT) {
                    // Two bytes per sample; 4096 bytes give 2048 samples.
                    int sampleCount = remaining >> 1;
                    for (int i = 0; i < sampleCount; i++) {
                        // Reads a signed short in native byte order at byte offset 2i and maps
                        // -32768..32767 onto -1 to about 0.99997.
                        float sampleValue = MemoryUtil.memGetShort(inAddr + ((long) i << 1)) / 32768.0f;

                        // biquad, direct form II
                        double w0 = sampleValue - a1 * w1 - a2 * w2;
                        // With b0 = 1 and the other coefficients 0 a sample passes unchanged, so
                        // 0.5 stays 0.5; nonzero a1 and a2 feed earlier w values back into w0.
                        double filtered = b0 * w0 + b1 * w1 + b2 * w2;

                        // The shift comes after both uses of the old w1 and w2, oldest first;
                        // swapping the two lines would copy w0 into both and lose a sample of
                        // history.
                        w2 = w1;
                        w1 = w0;

                        float x = (float) filtered;
                        float absX = x < 0 ? -x : x;
                        float limited;

                        // Below 0.6 the sample passes unchanged. Above it, the magnitude eases on
                        // from 0.6 towards 1 as 0.6 + 0.4 (1 - exp(-(|x| - 0.6) / 0.4)), so louder
                        // input never comes out quieter. For example, 1.0 gives 0.853, and
                        // anything from 1.4 up gives about 0.946.
                        if (absX < SOFT_LIMIT_THRESHOLD) {
                            limited = x;
                        } else if (x > 0) {
                            // Here x is at least 0.6, so lutIdx is at least 0. Infinity casts
                            // to Integer.MAX_VALUE and is capped at 8191.
                            int lutIdx = (int)((x - SOFT_LIMIT_THRESHOLD) / SOFT_LIMIT_KNEE * 4096f);
                            int finalIdx = lutIdx > 8191 ? 8191 : Math.max(lutIdx, 0);
                            // For x = 0.8 the index is 0.2 / 0.4 * 4096 = 2048, exp(-0.5) is about
                            // 0.607, and the output is 0.6 + 0.4 * 0.393, about 0.757.
                            limited = SOFT_LIMIT_THRESHOLD + SOFT_LIMIT_KNEE * (1f - EXP_LUT[finalIdx]);
                        } else {
                            // A NaN sample lands here. The int cast gives index 0, exp(0) is 1,
                            // and the output sample is -0.6.
                            int lutIdx = (int)((-x - SOFT_LIMIT_THRESHOLD) / SOFT_LIMIT_KNEE * 4096f);
                            int finalIdx = lutIdx > 8191 ? 8191 : Math.max(lutIdx, 0);
                            // Mirror of the positive branch, so -0.8 comes out as about -0.757.
                            limited = -SOFT_LIMIT_THRESHOLD - SOFT_LIMIT_KNEE * (1f - EXP_LUT[finalIdx]);
                        }

                        // Scales by 32767 rather than 32768, so +1.0 maps to 32767, and 16384 read
                        // as 0.5 comes back as 16383 because the cast to short truncates 16383.5
                        // toward zero.
                        float scaled = limited * 32767.0f;
                        // The limiter keeps values within about ±0.946, so this bound only guards
                        // rounding.
                        short finalVal = (short) (scaled > 32767.0f ? 32767.0f : Math.max(scaled, -32768.0f));

                        MemoryUtil.memPutShort(outAddr + ((long) i << 1), finalVal);
                    }
                } else {
                    // One byte per sample, so the sample count equals the byte count.
                    int sampleCount = remaining;
                    for (int i = 0; i < sampleCount; i++) {
                        // Reads the byte as unsigned with 128 as silence: 0 gives -1.0, 128 gives
                        // 0.0 and 255 gives about 0.992.
                        float sampleValue = (MemoryUtil.memGetByte(inAddr + i) & 0xFF) / 128.0f - 1.0f;

                        // biquad, direct form II
                        double w0 = sampleValue - a1 * w1 - a2 * w2;
                        double filtered = b0 * w0 + b1 * w1 + b2 * w2;

                        w2 = w1;
                        w1 = w0;

                        float x = (float) filtered;
                        float absX = x < 0 ? -x : x;
                        float limited;

                        if (absX < SOFT_LIMIT_THRESHOLD) {
                            limited = x;
                        } else if (x > 0) {
                            int lutIdx = (int)((x - SOFT_LIMIT_THRESHOLD) / SOFT_LIMIT_KNEE * 4096f);
                            int finalIdx = lutIdx > 8191 ? 8191 : Math.max(lutIdx, 0);
                            limited = SOFT_LIMIT_THRESHOLD + SOFT_LIMIT_KNEE * (1f - EXP_LUT[finalIdx]);
                        } else {
                            int lutIdx = (int)((-x - SOFT_LIMIT_THRESHOLD) / SOFT_LIMIT_KNEE * 4096f);
                            int finalIdx = lutIdx > 8191 ? 8191 : Math.max(lutIdx, 0);
                            limited = -SOFT_LIMIT_THRESHOLD - SOFT_LIMIT_KNEE * (1f - EXP_LUT[finalIdx]);
                        }

                        // Maps back around 128, so silence returns as 128.
                        float scaled = (limited + 1.0f) * 128.0f;
                        // The bounds keep the value in 0..255, and the float-to-byte cast keeps
                        // its low 8 bits, so 200 is stored as the bit pattern 0xC8, which reads
                        // back unsigned as 200.
                        byte finalVal = (byte) (scaled > 255f ? 255f : (scaled < 0f ? 0f : scaled));

                        MemoryUtil.memPutByte(outAddr + i, finalVal);
                    }
                }

                // Saving the state only after the whole chunk lets the next call continue from the
                // last two delay values of this one.
                this.filterEngine.setW1(w1);
                this.filterEngine.setW2(w2);

                // Marks the whole input consumed, so a caller looping while rawData has bytes
                // remaining stops after one call.
                rawData.position(rawData.position() + remaining);

                // Position is still 0 from acquireBuffer, so the processed bytes are ready to read
                // from the start.
                output.limit(remaining);
                result = output;
            } catch (Exception e) {
                // a failed pass yields no output
            }
            ALDebugs.PIPELINE.trapNativeError("DSP Matrix Execution Layer");
            return result;
        }
    }

    /**
     * Turns this source's one filter into a low-pass and attaches it as the direct filter;
     * setHardwareHighPass and setHardwareBandPass reuse the same filter object, so whichever of
     * the three ran last decides the filter type.
     */
    public void setHardwareLowPass(float gain, float gainHF) {
        if (!this.isEFXEnabled) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#setHardwareLowPass")) {
            EXTEfx.alFilteri(this.filterId, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
            EXTEfx.alFilterf(this.filterId, EXTEfx.AL_LOWPASS_GAIN, Mth.m_14036_(gain, 0f, 1f));
            EXTEfx.alFilterf(this.filterId, EXTEfx.AL_LOWPASS_GAINHF, Mth.m_14036_(gainHF, 0f, 1f));
            // OpenAL copies a filter's settings when it is attached, so the attach has to follow
            // the parameter writes for them to be heard.
            AL10.alSourcei(this.sourceId, EXTEfx.AL_DIRECT_FILTER, this.filterId);
            ALDebugs.PIPELINE.trapNativeError("LowPass Filters Apply");
        }
    }

    /**
     * Same sequence as the low-pass setter with the high-pass type, whose second gain applies to
     * low frequencies.
     */
    public void setHardwareHighPass(float gain, float gainLF) {
        if (!this.isEFXEnabled) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#setHardwareHighPass")) {
            EXTEfx.alFilteri(this.filterId, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_HIGHPASS);
            EXTEfx.alFilterf(this.filterId, EXTEfx.AL_HIGHPASS_GAIN, Mth.m_14036_(gain, 0f, 1f));
            EXTEfx.alFilterf(this.filterId, EXTEfx.AL_HIGHPASS_GAINLF, Mth.m_14036_(gainLF, 0f, 1f));
            AL10.alSourcei(this.sourceId, EXTEfx.AL_DIRECT_FILTER, this.filterId);
            ALDebugs.PIPELINE.trapNativeError("HighPass Filters Apply");
        }
    }

    /**
     * Band-pass form of the same sequence, taking an overall, low-frequency and high-frequency
     * gain.
     */
    public void setHardwareBandPass(float gain, float gainLF, float gainHF) {
        if (!this.isEFXEnabled) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#setHardwareBandPass")) {
            EXTEfx.alFilteri(this.filterId, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_BANDPASS);
            EXTEfx.alFilterf(this.filterId, EXTEfx.AL_BANDPASS_GAIN, Mth.m_14036_(gain, 0f, 1f));
            EXTEfx.alFilterf(this.filterId, EXTEfx.AL_BANDPASS_GAINLF, Mth.m_14036_(gainLF, 0f, 1f));
            EXTEfx.alFilterf(this.filterId, EXTEfx.AL_BANDPASS_GAINHF, Mth.m_14036_(gainHF, 0f, 1f));
            AL10.alSourcei(this.sourceId, EXTEfx.AL_DIRECT_FILTER, this.filterId);
            ALDebugs.PIPELINE.trapNativeError("BandPass Filters Apply");
        }
    }

    /**
     * Edits the shared reverb effect, reloads it into its slot and points this source's send 0 at
     * that slot. Because effect and slot are shared, the new decay, density and gain apply to
     * every source sending to the reverb slot, and this call replaces whatever effect send 0 fed
     * before.
     */
    public void updateReverb(float decay, float density, float gain) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updateReverb")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_REVERB);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_REVERB);

            EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_DECAY_TIME, Mth.m_14036_(decay, 0.1f, 20f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_DENSITY, Mth.m_14036_(density, 0f, 1f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_GAIN, Mth.m_14036_(gain, 0f, 1f));

            // Reloading is needed because the slot holds the copy of the effect's settings taken
            // when it was last loaded.
            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("Reverb Aux Feed Change");
        }
    }

    /**
     * Same sequence for the shared echo effect; afterwards send 0 of this source targets echo
     * instead of any effect routed earlier.
     */
    public void updateEcho(float delay, float feedback, float damping, float spread) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updateEcho")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_ECHO);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_ECHO);

            EXTEfx.alEffectf(effect, EXTEfx.AL_ECHO_DELAY, Mth.m_14036_(delay, 0f, 0.207f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_ECHO_FEEDBACK, Mth.m_14036_(feedback, 0f, 0.99f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_ECHO_DAMPING, Mth.m_14036_(damping, 0f, 0.99f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_ECHO_SPREAD, Mth.m_14036_(spread, -1f, 1f));

            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("Echo Aux Feed Change");
        }
    }

    /**
     * Shared flanger settings: waveform and phase go in as integer properties, rate, depth,
     * feedback and delay as floats, then the slot is reloaded and send 0 routed to it.
     */
    public void updateFlanger(int waveform, int phase, float rate, float depth, float feedback, float delay) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updateFlanger")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_FLANGER);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_FLANGER);

            EXTEfx.alEffecti(effect, EXTEfx.AL_FLANGER_WAVEFORM, Mth.m_14045_(waveform, 0, 1));
            EXTEfx.alEffecti(effect, EXTEfx.AL_FLANGER_PHASE, Mth.m_14045_(phase, -180, 180));
            EXTEfx.alEffectf(effect, EXTEfx.AL_FLANGER_RATE, Mth.m_14036_(rate, 0f, 10f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_FLANGER_DEPTH, Mth.m_14036_(depth, 0f, 1f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_FLANGER_FEEDBACK, Mth.m_14036_(feedback, -1f, 1f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_FLANGER_DELAY, Mth.m_14036_(delay, 0f, 0.004f));

            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("Flanger Aux Feed Change");
        }
    }

    /**
     * Chorus takes the same six parameters as the flanger and follows the same reload-and-route
     * sequence on its own shared slot.
     */
    public void updateChorus(int waveform, int phase, float rate, float depth, float feedback, float delay) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updateChorus")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_CHORUS);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_CHORUS);

            EXTEfx.alEffecti(effect, EXTEfx.AL_CHORUS_WAVEFORM, Mth.m_14045_(waveform, 0, 1));
            EXTEfx.alEffecti(effect, EXTEfx.AL_CHORUS_PHASE, Mth.m_14045_(phase, -180, 180));
            EXTEfx.alEffectf(effect, EXTEfx.AL_CHORUS_RATE, Mth.m_14036_(rate, 0f, 10f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_CHORUS_DEPTH, Mth.m_14036_(depth, 0f, 1f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_CHORUS_FEEDBACK, Mth.m_14036_(feedback, -1f, 1f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_CHORUS_DELAY, Mth.m_14036_(delay, 0f, 0.016f));

            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("Chorus Aux Feed Change");
        }
    }

    /**
     * Shared distortion settings: edge and gain plus a low-pass cutoff and an EQ center and
     * bandwidth, all floats, applied before the slot reload.
     */
    public void updateDistortion(float edge, float gain, float lowpassCutoff, float eqCenter, float eqBandwidth) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updateDistortion")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_DISTORTION);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_DISTORTION);

            EXTEfx.alEffectf(effect, EXTEfx.AL_DISTORTION_EDGE, Mth.m_14036_(edge, 0f, 1f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_DISTORTION_GAIN, Mth.m_14036_(gain, 0.01f, 1f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_DISTORTION_LOWPASS_CUTOFF, Mth.m_14036_(lowpassCutoff, 80f, 24000f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_DISTORTION_EQCENTER, Mth.m_14036_(eqCenter, 80f, 24000f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_DISTORTION_EQBANDWIDTH, Mth.m_14036_(eqBandwidth, 80f, 24000f));

            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("Distortion Aux Feed Change");
        }
    }

    /**
     * Sets the shift frequency and an integer direction for each of the left and right channels on
     * the shared frequency-shifter effect.
     */
    public void updateFrequencyShifter(float frequency, int leftDirection, int rightDirection) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updateFrequencyShifter")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_FREQUENCY_SHIFTER);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_FREQUENCY_SHIFTER);

            EXTEfx.alEffectf(effect, EXTEfx.AL_FREQUENCY_SHIFTER_FREQUENCY, Mth.m_14036_(frequency, 0f, 24000f));
            EXTEfx.alEffecti(effect, EXTEfx.AL_FREQUENCY_SHIFTER_LEFT_DIRECTION, Mth.m_14045_(leftDirection, 0, 2));
            EXTEfx.alEffecti(effect, EXTEfx.AL_FREQUENCY_SHIFTER_RIGHT_DIRECTION, Mth.m_14045_(rightDirection, 0, 2));

            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("FrequencyShifter Aux Feed Change");
        }
    }

    /**
     * Coarse tune is in semitones and fine tune in cents, both integer properties of the shared
     * pitch-shifter effect.
     */
    public void updatePitchShifter(int coarseTune, int fineTune) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updatePitchShifter")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_PITCH_SHIFTER);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_PITCH_SHIFTER);

            EXTEfx.alEffecti(effect, EXTEfx.AL_PITCH_SHIFTER_COARSE_TUNE, Mth.m_14045_(coarseTune, -12, 12));
            EXTEfx.alEffecti(effect, EXTEfx.AL_PITCH_SHIFTER_FINE_TUNE, Mth.m_14045_(fineTune, -50, 50));

            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("PitchShifter Aux Feed Change");
        }
    }

    /**
     * Sets the waveform, carrier frequency and high-pass cutoff on the shared ring-modulator
     * effect, then reloads its slot and routes send 0 to it.
     */
    public void updateRingModulator(int waveform, float frequency, float highpassCutoff) {
        if (!this.isEFXEnabled || !globalEfxInitialized) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#updateRingModulator")) {
            int effect = GLOBAL_EFFECTS.get(EXTEfx.AL_EFFECT_RING_MODULATOR);
            int slot = GLOBAL_AUX_SLOTS.get(EXTEfx.AL_EFFECT_RING_MODULATOR);

            EXTEfx.alEffecti(effect, EXTEfx.AL_RING_MODULATOR_WAVEFORM, Mth.m_14045_(waveform, 0, 2));
            EXTEfx.alEffectf(effect, EXTEfx.AL_RING_MODULATOR_FREQUENCY, Mth.m_14036_(frequency, 0f, 8000f));
            EXTEfx.alEffectf(effect, EXTEfx.AL_RING_MODULATOR_HIGHPASS_CUTOFF, Mth.m_14036_(highpassCutoff, 0f, 24000f));

            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, AUXILIARY_SEND_FILTER_INDEX, AUXILIARY_SEND_FILTER_PARAM);
            ALDebugs.PIPELINE.trapNativeError("RingModulator Aux Feed Change");
        }
    }

    /**
     * Detaches send 0 and the direct filter before deleting this source's filter, so the source is
     * not left attached to a deleted filter. Shared effects and slots stay for other processors
     * and pooled buffers are not touched. Without EFX only the disposed flag changes.
     */
    public void cleanup() {
        if (this.disposed) return;
        try (var ignored = ALDebugs.PIPELINE.push("ALSoundProcessor#cleanup")) {
            if (this.isEFXEnabled) {
                // Slot 0 and filter 0 clear send 0 of this source.
                AL11.alSource3i(this.sourceId, EXTEfx.AL_AUXILIARY_SEND_FILTER, 0, 0, 0);
                AL10.alSourcei(this.sourceId, EXTEfx.AL_DIRECT_FILTER, 0);
                if (this.filterId != INVALID_HARDWARE_ID) {
                    EXTEfx.alDeleteFilters(this.filterId);
                    this.filterId = INVALID_HARDWARE_ID;
                }
            }
            this.disposed = true;
            ALDebugs.PIPELINE.trapNativeError("Processor Resource Teardown");
        }
    }

    public int getSourceId() { return this.sourceId; }
    public int getFilterId() { return this.filterId; }
    public DSPCore getFilterEngine() { return this.filterEngine; }
    public boolean isEFXEnabled() { return this.isEFXEnabled; }
    public boolean isDisposed() { return this.disposed; }
    /**
     * These setters change fields only, without any OpenAL call, and return this for chaining; a
     * filterId set here must name a filter in the current context before the filter methods use
     * it.
     */
    public ALSoundProcessor setFilterId(int filterId) { this.filterId = filterId; return this; }
    public ALSoundProcessor setEFXEnabled(boolean isEFXEnabled) { this.isEFXEnabled = isEFXEnabled; return this; }
    public ALSoundProcessor setDisposed(boolean disposed) { this.disposed = disposed; return this; }
}
