/*
 * Decodes an MP3 stream into 16-bit little-endian PCM at 44.1 kHz for Minecraft's sound engine.
 * The constructor reads the first frame header to fix the sample rate and channel count, then
 * starts a thread running decodeLoop. That loop decodes frames, runs AudioDSPBuffer.process on
 * them and resamples them in processSamples into a byte ring buffer through writeToRing. m_7118_
 * drains the ring on the caller's thread and waits briefly when too few bytes are ready. The two
 * threads share head, tail, available, isFinished and closed; close stops the producer and closes
 * the bitstream.
 */
package org.mivira.skulllib.client.sound.decoder.mp3;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import javax.sound.sampled.AudioFormat;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import net.minecraft.client.sounds.AudioStream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MP3 AudioStream implementation.
 * <p>
 * Decodes on a background thread into a ring buffer, using an adaptive jitter
 * window and linear interpolation to resample to 44.1 kHz.
 */
@OnlyIn(Dist.CLIENT)
public class MP3AudioStream implements AudioStream {
    private static final Logger log = LoggerFactory.getLogger(MP3AudioStream.class);

    // --- Ring buffer state ---
    private final byte[] ringBuffer = new byte[MP3DecoderConstants.BUFFER_SIZE];
    /**
     * Reader position in ringBuffer. Only m_7118_ advances it, wrapping with MASK because
     * BUFFER_SIZE (524288) is a power of two.
     */
    private final AtomicInteger head = new AtomicInteger(MP3DecoderConstants.INITIAL_OFFSET);
    /**
     * Writer position. Only writeToRing on the decoder thread advances it, two bytes per sample.
     */
    private final AtomicInteger tail = new AtomicInteger(MP3DecoderConstants.INITIAL_OFFSET);
    /**
     * Count of bytes written but not yet read. The writer adds to it after storing bytes and the
     * reader subtracts after copying them, so each side only touches bytes the other has finished
     * with.
     */
    private final AtomicInteger available = new AtomicInteger(MP3DecoderConstants.INITIAL_OFFSET);

    // Adaptive Jitter state
    private final AtomicInteger currentJitterWindow = new AtomicInteger(MP3DecoderConstants.MIN_JITTER_THRESHOLD);
    /**
     * Time of the previous m_7118_ call in System.nanoTime units. Zero means no read has happened
     * yet, which skips the jitter adjustment on the first call.
     */
    private long lastReadTime = 0;

    private final Bitstream bitstream;
    private final Decoder decoder;
    private final AudioFormat format;

    private final int targetSampleRate = (int) 44_100f;
    private final int sourceSampleRate;
    private final int channels;

    /**
     * Fractional position between prevFrame and currFrame. It is carried across decoded buffers so
     * resampling stays continuous between frames.
     */
    private double resampleAccumulator = 0.0;
    /**
     * Previous input frame as left and right floats scaled by 32768. It starts at silence, so the
     * first output sample is zero.
     */
    private final float[] prevFrame = new float[2];
    private final float[] currFrame = new float[2];

    private final AtomicBoolean isFinished = new AtomicBoolean(false);
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private final Thread decoderThread;

    public MP3AudioStream(final InputStream is) throws IOException {
        this.bitstream = new Bitstream(new BufferedInputStream(new MP3MemoryCacheStream(is), MP3DecoderConstants.CACHE_STREAM_BUFFER_SIZE));
        this.decoder = new Decoder();

        try {
            // Reads the first frame only to learn its rate and mode. unreadFrame below puts it
            // back so decodeLoop decodes it as well.
            final Header h = this.bitstream.readFrame();
            if (h == null) throw new IOException("Empty MP3 Stream");
            this.sourceSampleRate = h.frequency();
            // Every mode other than single channel, including dual and joint stereo, is treated as
            // two channels.
            this.channels = (h.mode() == Header.SINGLE_CHANNEL) ? MP3DecoderConstants.CHANNELS_MONO : MP3DecoderConstants.CHANNELS_STEREO;
            this.format = new AudioFormat(targetSampleRate, MP3DecoderConstants.AUDIO_BITS_PER_SAMPLE, channels, true, false);
            // decodeFrame writes into this buffer, which lets decodeLoop apply process() to each
            // frame's samples before resampling.
            decoder.setOutputBuffer(new AudioDSPBuffer(sourceSampleRate, channels));
            bitstream.unreadFrame();
        } catch (BitstreamException e) {
            throw new IOException("Failed to parse MP3 Header", e);
        }

        this.decoderThread = new Thread(this::decodeLoop, "AMIA-Decoder-Thread");
        decoderThread.setPriority(MP3DecoderConstants.THREAD_MAX_PRIORITY);
        decoderThread.start();

        // Pre-fill the buffer up to the jitter window before returning
        int timeout = MP3DecoderConstants.INITIAL_OFFSET;
        // Waits up to 200 × 5 ms, about one second, for the decoder to buffer the jitter window
        // (32768 bytes here) or reach the end of the stream.
        while (available.get() < currentJitterWindow.get() && !isFinished.get() && timeout++ < MP3DecoderConstants.INITIAL_TIMEOUT_LIMIT) {
            LockSupport.parkNanos(MP3DecoderConstants.INITIAL_JITTER_WAIT_NANOS);
        }
    }

    private void decodeLoop() {
        try {
            while (!closed.get()) {
                // Back-pressure: above 85% of 524288 bytes, about 445645, the decoder parks for 5
                // ms instead of decoding.
                if (available.get() > (MP3DecoderConstants.BUFFER_SIZE * MP3DecoderConstants.RING_BUFFER_HIGH_WATERMARK)) {
                    LockSupport.parkNanos(MP3DecoderConstants.DECODER_PARK_NANOS);
                    continue;
                }

                Header h = bitstream.readFrame();
                // A null header marks the end of the stream. Setting isFinished lets readers stop
                // waiting for more data.
                if (h == null) {
                    isFinished.set(true);
                    break;
                }

                SampleBuffer sb = (SampleBuffer) decoder.decodeFrame(h, bitstream);
                if (sb instanceof AudioDSPBuffer dsp) dsp.process();

                processSamples(sb);
                bitstream.closeFrame();
            }
        } catch (final Exception e) {
            // Errors after close come from the interrupted thread and the closed bitstream, so
            // only earlier ones are logged. In both cases isFinished releases waiting readers.
            if (!closed.get()) log.error("AMIA Decoder Turbulence", e);
            isFinished.set(true);
        }
    }

    private void processSamples(@NotNull final SampleBuffer buffer) {
        final short[] pcm = buffer.getBuffer();
        final int pcmLen = buffer.getBufferLength();
        final int ch = buffer.getChannelCount();
        // Input frames advanced per output frame. At 48000 Hz the step is about 1.088, so some
        // input frames yield no output; at 22050 Hz it is 0.5, so each input frame yields two
        // outputs.
        final double step = (double) sourceSampleRate / targetSampleRate;

        for (int i = 0; i < pcmLen; i += ch) {
            currFrame[0] = pcm[i] / MP3DecoderConstants.PCM_SCALE_FACTOR;
            // Mono input copies the left value into the right slot, so the interpolation below
            // needs no branch.
            currFrame[1] = (ch > 1) ? pcm[i + 1] / MP3DecoderConstants.PCM_SCALE_FACTOR : currFrame[0];

            // Emits output at positions between prevFrame (0) and currFrame (1). At 44100 Hz the
            // step is 1, so each input frame yields one output equal to prevFrame, which delays
            // the output by one frame.
            while (resampleAccumulator < MP3DecoderConstants.RESAMPLE_LIMIT) {
                float outL = (float) (prevFrame[0] + (resampleAccumulator * (currFrame[0] - prevFrame[0])));
                float outR = (float) (prevFrame[1] + (resampleAccumulator * (currFrame[1] - prevFrame[1])));

                // Clamps to [-1, 1] before scaling by 32767, so the short cast cannot wrap around.
                outL = Math.max(-MP3DecoderConstants.AMPLITUDE_BOUND, Math.min(MP3DecoderConstants.AMPLITUDE_BOUND, outL));
                outR = Math.max(-MP3DecoderConstants.AMPLITUDE_BOUND, Math.min(MP3DecoderConstants.AMPLITUDE_BOUND, outR));

                writeToRing((short) (outL * MP3DecoderConstants.PCM_RESAMPLE_MULTIPLIER));
                if (channels > MP3DecoderConstants.CHANNELS_MONO) writeToRing((short) (outR * MP3DecoderConstants.PCM_RESAMPLE_MULTIPLIER));
                resampleAccumulator += step;
            }
            // Carries the overshoot into the next interval; for example, 1.088 becomes 0.088 of
            // the way toward the next frame.
            resampleAccumulator -= MP3DecoderConstants.RESAMPLE_LIMIT;
            prevFrame[0] = currFrame[0];
            prevFrame[1] = currFrame[1];
        }
    }

    private void writeToRing(final short s) {
        // Parks in 0.5 ms steps until two bytes are free. The loop also ends on close, so the
        // decoder thread can exit even when nobody drains the ring.
        while (available.get() >= MP3DecoderConstants.BUFFER_SIZE - MP3DecoderConstants.BYTES_PER_SHORT && !closed.get())
            LockSupport.parkNanos(MP3DecoderConstants.RING_WRITE_PARK_NANOS);

        if (!closed.get()) {
            int t = tail.get();
            // Writes the low byte first, which gives the little-endian order the format declares.
            ringBuffer[t] = (byte) (s & MP3DecoderConstants.BYTE_MASK);
            ringBuffer[(t + 1) & MP3DecoderConstants.MASK] = (byte) ((s >> MP3DecoderConstants.BYTE_SHIFT) & MP3DecoderConstants.BYTE_MASK);
            tail.set((t + MP3DecoderConstants.BYTES_PER_SHORT) & MP3DecoderConstants.MASK);
            available.addAndGet(MP3DecoderConstants.BYTES_PER_SHORT);
        }
    }

    /**
     * Returns up to size bytes and adapts the jitter window from the gap between calls. A gap over
     * 20 ms grows it by 16384 up to 131072, and a gap under 5 ms shrinks it by 4096 down to 32768.
     * For example, a 30 ms gap at 32768 gives 49152.
     */
    @NotNull
    @Override
    public ByteBuffer m_7118_(final int size) {
        long currentTime = System.nanoTime();
        if (lastReadTime != MP3DecoderConstants.INITIAL_OFFSET) {
            long delta = currentTime - lastReadTime;
            if (delta > MP3DecoderConstants.JITTER_LAG_THRESHOLD_NANOS) {
                int targetWindow = Math.min(MP3DecoderConstants.MAX_JITTER_THRESHOLD, currentJitterWindow.get() + MP3DecoderConstants.JITTER_GROWTH_STEP);
                currentJitterWindow.set(targetWindow);
            } else if (delta < MP3DecoderConstants.JITTER_STABLE_THRESHOLD_NANOS) {
                int targetWindow = Math.max(MP3DecoderConstants.MIN_JITTER_THRESHOLD, currentJitterWindow.get() - MP3DecoderConstants.JITTER_SHRINK_STEP);
                currentJitterWindow.set(targetWindow);
            }
        }
        lastReadTime = currentTime;

        int waitTime = MP3DecoderConstants.INITIAL_OFFSET;
        // Waits up to 100 × 1 ms for size bytes. It returns whatever is ready early once decoding
        // has ended or the stream is closed.
        while (available.get() < size && !isFinished.get() && !closed.get() && waitTime++ < MP3DecoderConstants.READ_TIMEOUT_LIMIT)
            LockSupport.parkNanos(MP3DecoderConstants.READ_WAIT_PARK_NANOS);

        int toRead = Math.min(size, available.get());
        // When nothing is buffered, the result is a zero-capacity buffer.
        if (toRead <= MP3DecoderConstants.INITIAL_OFFSET) return ByteBuffer.allocate(MP3DecoderConstants.INITIAL_OFFSET);
        ByteBuffer out = ByteBuffer.allocateDirect(toRead).order(ByteOrder.LITTLE_ENDIAN);
        int h = head.get();
        // Copies in two parts when the read crosses the end of the ring. With head 524000 and
        // toRead 1000, 288 bytes come from the end and 712 from the start, and head becomes 712.
        int bytesToEnd = MP3DecoderConstants.BUFFER_SIZE - h;

        if (toRead <= bytesToEnd) out.put(ringBuffer, h, toRead);
        else {
            out.put(ringBuffer, h, bytesToEnd);
            out.put(ringBuffer, MP3DecoderConstants.INITIAL_OFFSET, toRead - bytesToEnd);
        }

        head.set((h + toRead) & MP3DecoderConstants.MASK);
        available.addAndGet(-toRead);
        // Resets the position to 0 with the limit at toRead, so the caller reads exactly the
        // copied bytes.
        out.flip();
        return out;
    }

    @Override
    public void close() throws IOException {
        // compareAndSet makes close run only once. Setting closed first lets writeToRing and the
        // wait loops stop.
        if (closed.compareAndSet(false, true)) {
            decoderThread.interrupt();
            try {
                bitstream.close();
            } catch (BitstreamException e) {
                throw new IOException(e);
            }
        }
    }

    @Override
    public AudioFormat m_6206_() {
        return format;
    }

    /**
     * Returns the live flag rather than a snapshot, so callers see later updates from the decoder
     * thread.
     */
    public AtomicBoolean getIsFinished() {
        return isFinished;
    }

    public AtomicBoolean getClosed() {
        return closed;
    }
}
