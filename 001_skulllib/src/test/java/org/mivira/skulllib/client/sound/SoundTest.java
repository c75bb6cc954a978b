package org.mivira.skulllib.client.sound;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Path;
import java.util.Map;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.SOFTLoopback;
import org.lwjgl.system.MemoryUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.sound.decoder.AudioDecoderBindings;
import org.mivira.skulllib.client.sound.decoder.DecoderExtensionEntry;
import org.mivira.skulllib.client.sound.decoder.mp3.MP3Resource;
import org.mivira.skulllib.client.sound.effect.ALSoundProcessor;
import org.mivira.skulllib.client.sound.effect.SoundEffectManager;
import org.mivira.skulllib.client.sound.effect.SoundEffectRegistry;
import org.mivira.skulllib.core.init.SLIBAudioDecoders;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class SoundTest {
	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		new Launcher(SkullLIB.class, Dist.CLIENT, dir).load();
	}

	@Test
	void anMp3AmongTheSoundsDecodesThroughTheDecoderTableToPcm() throws IOException {
		// What the sound preparations mixin does as the client lists its sounds: mp3 files are
		// wrapped and bound, under their own name and their ".ogg" alias, to the mp3 decoder.
		DecoderExtensionEntry mp3 = SLIBAudioDecoders.byExtension("mp3");
		Map<ResourceLocation, Resource> found = new FileToIdConverter("sounds", ".mp3").m_247457_(Minecraft.m_91087_().m_91098_());
		ResourceLocation file = new ResourceLocation(SkullLIB.ID, "sounds/test_tone.mp3");
		ResourceLocation alias = new ResourceLocation(SkullLIB.ID, "sounds/test_tone.ogg");
		MP3Resource resource = new MP3Resource(found.get(file), file);
		AudioDecoderBindings.bind(file, mp3);
		AudioDecoderBindings.bindAlias(alias, mp3);

		// What the buffer library mixin does when the engine opens the sound by its ".ogg" name.
		int bytes = 0;
		try (AudioStream stream = AudioDecoderBindings.get(alias).getFactory().create(resource.m_215507_())) {
			AudioFormat format = stream.m_6206_();
			assertEquals(44_100f, format.getSampleRate());
			assertEquals(1, format.getChannels());
			assertEquals(16, format.getSampleSizeInBits());
			for (ByteBuffer chunk; (chunk = stream.m_7118_(4096)).hasRemaining(); ) {
				bytes += chunk.remaining();
			}
		}
		// 12 frames of 576 samples at 22.05 kHz, two output samples each at 44.1 kHz, two bytes each.
		assertEquals(12 * 576 * 2 * 2, bytes);
	}

	@Test
	void anUnknownExtensionIsRefused() {
		assertNull(SLIBAudioDecoders.byExtension("flac"));
		assertNotNull(SLIBAudioDecoders.byExtension("MP3"), "extensions are matched in any case");
	}

	/** The loudness of what the device mixes next, past its first samples. */
	private static double rms(long device) {
		ShortBuffer out = MemoryUtil.memAllocShort(4096);
		SOFTLoopback.alcRenderSamplesSOFT(device, out, 4096);
		double sum = 0;
		for (int i = 1024; i < 4096; i++) {
			sum += out.get(i) * (double) out.get(i);
		}
		MemoryUtil.memFree(out);
		return Math.sqrt(sum / 3072);
	}

	@Test
	void aLowPassFilterTakesTheHighsOutOfASource() {
		// A device that mixes into memory, as the game's sound library opens its own.
		long device = SOFTLoopback.alcLoopbackOpenDeviceSOFT((ByteBuffer) null);
		long context = ALC10.alcCreateContext(device, new int[]{ALC10.ALC_FREQUENCY, 44_100,
				SOFTLoopback.ALC_FORMAT_CHANNELS_SOFT, SOFTLoopback.ALC_MONO_SOFT,
				SOFTLoopback.ALC_FORMAT_TYPE_SOFT, SOFTLoopback.ALC_SHORT_SOFT, 0});
		ALC10.alcMakeContextCurrent(context);
		AL.createCapabilities(ALC.createCapabilities(device));
		try {
			ShortBuffer tone = MemoryUtil.memAllocShort(44_100);
			for (int i = 0; i < 44_100; i++) {
				tone.put(i, (short) (12_000 * Math.sin(2 * Math.PI * 15_000 * i / 44_100.0)));
			}
			int buffer = AL10.alGenBuffers();
			AL10.alBufferData(buffer, AL10.AL_FORMAT_MONO16, tone, 44_100);
			MemoryUtil.memFree(tone);
			int source = AL10.alGenSources();
			AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
			AL10.alSourcei(source, AL10.AL_LOOPING, AL10.AL_TRUE);
			AL10.alSourcePlay(source);
			double open = rms(device);

			// What the channel mixin gives each channel, and the sound engine mixin does for a sound
			// played with a low-pass filter.
			ALSoundProcessor processor = new ALSoundProcessor(source);
			new SoundEffectManager().applyFilter(processor, SoundEffectRegistry.LOWPASS.get(), data -> data.setGainHF(0.0f));
			double filtered = rms(device);

			assertTrue(open > 1000, "the tone plays");
			assertTrue(filtered < open / 4, "the 15 kHz tone is cut: " + open + " -> " + filtered);

			// What the channel mixin does with each streamed buffer: two samples either side of the
			// limiter's threshold.
			ByteBuffer samples = MemoryUtil.memAlloc(4).order(ByteOrder.nativeOrder());
			samples.putShort(0, (short) (0.59f * 32768)).putShort(2, (short) (0.61f * 32768));
			ByteBuffer limited = processor.applyAdvancedDSP(samples, new AudioFormat(44_100, 16, 1, true, false));
			assertTrue(limited.getShort(2) > limited.getShort(0), "the louder sample stays louder: " + limited.getShort(0) + " " + limited.getShort(2));
			processor.releaseBuffer(limited);
			MemoryUtil.memFree(samples);
		} finally {
			ALC10.alcMakeContextCurrent(0);
			ALC10.alcDestroyContext(context);
			ALC10.alcCloseDevice(device);
		}
	}
}
