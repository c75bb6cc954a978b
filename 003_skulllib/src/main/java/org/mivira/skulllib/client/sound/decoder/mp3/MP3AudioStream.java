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

import net.minecraft.client.sounds.AudioStream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.repack.javazoom.jl.decoder.Bitstream;
import org.mivira.repack.javazoom.jl.decoder.BitstreamException;
import org.mivira.repack.javazoom.jl.decoder.Decoder;
import org.mivira.repack.javazoom.jl.decoder.Header;
import org.mivira.repack.javazoom.jl.decoder.SampleBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public class MP3AudioStream implements AudioStream {

    // ==================================================================
    // LOGGING
    // ==================================================================
    private static final Logger log = LoggerFactory.getLogger(MP3AudioStream.class);

    // ==================================================================
    // RING BUFFER
    // ==================================================================
    private final byte[] ringBuffer = new byte[524288];
    /**
     * Only the reader moves head and only the decoder thread moves tail. Both are byte offsets
     * masked with 0x7FFFF, which works because the buffer size 524288 is 2^19.
     */
    private final AtomicInteger head = new AtomicInteger(0);
    private final AtomicInteger tail = new AtomicInteger(0);
    /**
     * Count of unread bytes. It is always a multiple of 2 because each write adds exactly one
     * 16-bit sample.
     */
    private final AtomicInteger available = new AtomicInteger(0);

    // ==================================================================
    // ADAPTIVE JITTER BUFFER
    // ==================================================================
    private final AtomicInteger currentJitterWindow = new AtomicInteger(32768);
    private final Bitstream bitstream;
    private final Decoder decoder;
    private final AudioFormat format;
    private final int targetSampleRate = 44100;
    private final int sourceSampleRate;
    private final int channels;
    /**
     * The resampling state is touched only by the decoder thread. prevFrame starts at zero, so the
     * first output fades in from silence.
     */
    private double resampleAccumulator = 0.0;
    private long lastReadTime = 0;
    private final float[] prevFrame = new float[2];
    private final float[] currFrame = new float[2];
    private final AtomicBoolean isFinished = new AtomicBoolean(false);
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private final Thread decoderThread;

    public MP3AudioStream(InputStream is) throws IOException {
        this.bitstream = new Bitstream(new BufferedInputStream(new MP3MemoryCacheStream(is), 65536));
        this.decoder = new Decoder();

        try {
            // The first header is read only to learn the rate and channel mode. unreadFrame()
            // pushes it back so decodeLoop still decodes that frame.
            Header h = bitstream.readFrame();
            if (h == null) throw new IOException("Empty MP3 Stream");
            this.sourceSampleRate = h.frequency();
            this.channels = (h.mode() == Header.SINGLE_CHANNEL) ? 1 : 2;
            // Output is declared at 44100 Hz because processSamples resamples to it. Little-endian
            // signed 16-bit matches the low-byte-first order in writeToRing.
            this.format = new AudioFormat(targetSampleRate, 16, channels, true, false);
            decoder.setOutputBuffer(new AudioDSPBuffer(sourceSampleRate, channels));
            bitstream.unreadFrame();
        } catch (BitstreamException e) {
            throw new IOException("Failed to parse MP3 Header", e);
        }

        this.decoderThread = new Thread(this::decodeLoop, "AMIA-Decoder-Thread");
        decoderThread.setPriority(Thread.MAX_PRIORITY);
        decoderThread.start();

        int timeout = 0;
        // Prebuffers for at most 200 x 5 ms, about 1 s. The initial 32768 bytes is 8192 stereo
        // frames, about 186 ms at 44100 Hz.
        while (available.get() < currentJitterWindow.get() && !isFinished.get() && timeout < 200) {
            LockSupport.parkNanos(5_000_000);
            timeout++;
        }
    }

    /**
     * Executes the background decoding loop.
     *
     * <p>Continuously reads frames from the {@link Bitstream} and pushes the
     * decoded output into the internal ring buffer via {@link #processSamples}.</p>
     */
    private void decodeLoop() {
        try {
            while (!closed.get()) {
                // Back off while the ring buffer is about 85% full.
                if (available.get() > 445644.8) {
                    LockSupport.parkNanos(5_000_000);
                    continue;
                }

                Header h = bitstream.readFrame();
                if (h == null) {
                    isFinished.set(true);
                    break;
                }

                // The cast holds because the output buffer set in the constructor is a
                // SampleBuffer.
                SampleBuffer sampleBuffer = (SampleBuffer) decoder.decodeFrame(h, bitstream);
                if (sampleBuffer instanceof AudioDSPBuffer) {
                    ((AudioDSPBuffer) sampleBuffer).process();
                }
                processSamples(sampleBuffer);
                bitstream.closeFrame();
            }
        } catch (Exception e) {
            // close() closes the bitstream under a running read, so errors after closing are
            // expected and are not logged.
            if (!closed.get()) {
                log.error("AMIA Decoder Turbulence", e);
            }
            isFinished.set(true);
        }
    }

    /**
     * Resamples the raw PCM block to match the target audio output requirements.
     *
     * <p>Iterates through the buffer, applying linear interpolation between the
     * previous and current sample frames based on the source-to-target sample
     * rate ratio. The interpolated 16-bit integer values are then dispatched
     * to the ring buffer storage mechanism.</p>
     *
     * @param buffer The raw PCM data block produced by the decoder frame step.
     */
    private void processSamples(@NotNull final SampleBuffer buffer) {
        short[] pcm = buffer.getBuffer();
        int pcmLen = buffer.getBufferLength();
        final int channelCount = buffer.getChannelCount();
        // For example, 48000 / 44100 gives about 1.088 source frames per output frame, and 22050 /
        // 44100 gives 0.5, so each source frame yields two outputs.
        final double step = (double) sourceSampleRate / targetSampleRate;

        for (int i = 0; i < pcmLen; i += channelCount) {
            currFrame[0] = pcm[i] / 32768.0f;
            // Mono input is copied to the right slot so the interpolation below stays uniform.
            currFrame[1] = (channelCount > 1) ? pcm[i + 1] / 32768.0f : currFrame[0];

            // The accumulator is the fractional position between prevFrame and currFrame. It
            // carries across calls, so frames join without gaps.
            while (resampleAccumulator < 1.0) {
                float outL = (float) (prevFrame[0] + resampleAccumulator * (currFrame[0] - prevFrame[0]));
                float outR = (float) (prevFrame[1] + resampleAccumulator * (currFrame[1] - prevFrame[1]));

                outL = Math.max(-1.0f, Math.min(1.0f, outL));
                outR = Math.max(-1.0f, Math.min(1.0f, outR));

                // Scaling by 32767 keeps +1.0 inside the short range.
                writeToRing((short) (outL * Short.MAX_VALUE));
                // Only the left value is written for mono, matching the channel count in the
                // declared format.
                if (channels > 1) {
                    writeToRing((short) (outR * Short.MAX_VALUE));
                }
                resampleAccumulator += step;
            }
            resampleAccumulator -= 1.0;
            prevFrame[0] = currFrame[0];
            prevFrame[1] = currFrame[1];
        }
    }

    /**
     * Writes a single 16-bit PCM sample to the thread-safe ring buffer.
     *
     * <p>This is a blocking operation that will wait if the buffer is full. It
     * uses {@link LockSupport#parkNanos} to yield control of the processor
     * instead of spinning.</p>
     *
     * @param s The 16-bit audio sample ({@link Short}) to write.
     */
    private void writeToRing(final short s) {
        // Waits until at least 2 bytes are free, so a sample is never split by a full buffer.
        while (available.get() >= 524288 - 2 && !closed.get()) {
            LockSupport.parkNanos(500_000);
        }
        if (closed.get()) return;

        int t = tail.get();
        ringBuffer[t] = (byte) (s & 0xFF);
        ringBuffer[(t + 1) & 0x7FFFF] = (byte) ((s >> 8) & 0xFF);
        // tail is advanced before available, so the reader never counts bytes that have not been
        // written yet.
        tail.set((t + 2) & 0x7FFFF);
        available.addAndGet(2);
    }

    /**
     * Fetches a specific chunk of audio data from the ring buffer for the
     * Minecraft sound engine.
     *
     * @param bytesToRead The number of bytes requested by the caller.
     */
    @NotNull
    @Override
    public ByteBuffer m_7118_(int bytesToRead) {
        long currentTime = System.nanoTime();
        if (lastReadTime != 0) {
            long delta = currentTime - lastReadTime;
            // A gap above 20 ms grows the window by 16384 bytes, up to 131072. A gap below 5 ms
            // shrinks it by 4096 bytes, down to 32768.
            if (delta > 20_000_000L) currentJitterWindow.set(Math.min(131072, currentJitterWindow.get() + 16384));
            else if (delta < 5_000_000L) currentJitterWindow.set(Math.max(32768, currentJitterWindow.get() - 4096));
        }
        lastReadTime = currentTime;

        int waitTime = 0;
        // Waits at most about 100 x 1 ms, then returns whatever is there, which may be fewer bytes
        // than requested.
        while (available.get() < bytesToRead && !isFinished.get() && !closed.get() && waitTime < 100) {
            LockSupport.parkNanos(1_000_000);
            waitTime++;
        }

        int toRead = Math.min(bytesToRead, available.get());
        if (toRead <= 0) return ByteBuffer.allocate(0);

        ByteBuffer out = ByteBuffer.allocateDirect(toRead).order(ByteOrder.LITTLE_ENDIAN);
        int h = head.get();

        // A read that crosses the end of the array is copied in two parts.
        int bytesToEnd = 524288 - h;
        if (toRead <= bytesToEnd) {
            out.put(ringBuffer, h, toRead);
        } else {
            out.put(ringBuffer, h, bytesToEnd);
            out.put(ringBuffer, 0, toRead - bytesToEnd);
        }

        head.set((h + toRead) & 0x7FFFF);
        available.addAndGet(-toRead);
        // flip() sets position 0 and limit toRead for the consumer.
        out.flip();
        return out;
    }

    public void close() throws IOException {
        // compareAndSet makes close idempotent. The interrupt wakes any parkNanos, and each loop
        // then sees closed.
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

    public AtomicBoolean getIsFinished() {
        return isFinished;
    }

    public AtomicBoolean getClosed() {
        return closed;
    }
}
