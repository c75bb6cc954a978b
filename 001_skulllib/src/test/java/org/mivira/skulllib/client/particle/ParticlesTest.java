/*
 * Boots the mod as a client with a running server, collects the particle providers the mod
 * registers, and checks each of its particle options against its type's codec, network serializer,
 * command-text parser and provider. The provider map comes from one event posted before all tests
 * and is shared by both test methods. The second test ticks a sound wave twice and measures where
 * it is drawn by catching the z of each vertex its render emits.
 */
package org.mivira.skulllib.client.particle;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBBlocks;
import org.mivira.skulllib.core.init.SLIBParticles;
import org.mivira.skulllib.server.particle.BloodSplashData;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class ParticlesTest {
	/**
	 * Filled by the mod's listeners when start posts it; each test takes providers from it by
	 * particle type.
	 */
	private static RegisterParticleProvidersEvent providers;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		providers = new RegisterParticleProvidersEvent();
		// Posting on the mod bus lets the mod's own listeners fill the event's provider map.
		FMLJavaModLoadingContext.get().getModEventBus().post(providers);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Test
	void eachParticleGoesThroughItsCodecAndNetworkFormAndItsProviderMakesIt() {
		Block leaves = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("oak_leaves"));
		// Each options value maps to the particle class its provider must make;
		// IllegalArgumentException instead marks a case where the provider has to throw.
		Map<ParticleOptions, Class<?>> made = Map.of(
				new BlockParticleOption(SLIBParticles.BLOCK_DUST.get(), SLIBBlocks.BURROW.get().m_49966_()), BlockDustParticle.class,
				new BlockParticleOption(SLIBParticles.LEAF.get(), SLIBBlocks.BURROW.get().m_49966_()), IllegalArgumentException.class,
				new BlockParticleOption(SLIBParticles.LEAF.get(), leaves.m_49966_()), LeafParticle.class,
				new BloodSplashData(12.5f, -40f), BloodSplashParticle.class,
				SLIBParticles.BLOOD_DRIP.get(), BloodDripParticle.class,
				SLIBParticles.BLOOD_SPOT.get(), BloodSpotParticle.class,
				new SoundWaveData(2f, 30, 0.2f, 0.4f, 0.6f, 15f, 90f), SoundWaveParticle.class);
		// Map.of throws on equal keys, so a size of seven shows every listed options value was
		// kept.
		assertEquals(7, made.size());
		made.forEach((options, particleClass) -> {
			ParticleType type = options.m_6012_();
			// getOrThrow with false refuses partial results, so a codec error fails the test here
			// rather than passing on a half-built value.
			JsonElement json = (JsonElement) type.m_7652_().encodeStart(JsonOps.INSTANCE, options).getOrThrow(false, fail -> {});
			ParticleOptions decoded = (ParticleOptions) type.m_7652_().parse(JsonOps.INSTANCE, json).getOrThrow(false, fail -> {});
			FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
			// The decoded copy, not the original, is written, so the network form is tested on
			// what the codec produced.
			decoded.m_7711_(buf);
			ParticleOptions received = type.m_123743_().m_6507_(type, buf);
			// The original, the JSON round trip and the network round trip must give the same
			// text; the type names the failing case.
			assertEquals(List.of(options.m_5942_(), options.m_5942_()), List.of(decoded.m_5942_(), received.m_5942_()), type.toString());
			// The text form is read back as a command or a saved cloud does: the type's id, then its values.
			String text = options.m_5942_();
			assertEquals(text, assertDoesNotThrow(() -> readText(text)).m_5942_());
			// Only text with a space is cut: dropping everything from the last space removes the
			// final value, which the parser must reject.
			if (text.contains(" ")) {
				assertThrows(CommandSyntaxException.class, () -> readText(text.substring(0, text.lastIndexOf(' '))));
			}

			ParticleProvider provider = (ParticleProvider) providers.getProviders().get(type);
			if (particleClass == IllegalArgumentException.class) {
				// Leaves fall only from leaves, which the burrow is not.
				assertThrows(IllegalArgumentException.class, () -> provider.m_6966_(received, Minecraft.m_91087_().f_91073_, 0.5, 65, 0.5, 0, 0.1, 0));
				return;
			}
			// Made in the client level at (0.5, 65, 0.5) with a speed of 0.1 upward, the same
			// arguments the throwing case uses.
			Particle particle = provider.m_6966_(received, Minecraft.m_91087_().f_91073_, 0.5, 65, 0.5, 0, 0.1, 0);
			assertInstanceOf(particleClass, particle);
			if (particle instanceof LeafParticle leaf) {
				// The leaf particle must keep the block from the options it was made from, here
				// oak leaves.
				assertSame(leaves, leaf.getState().m_60734_());
			}
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static ParticleOptions readText(String text) throws CommandSyntaxException {
		StringReader reader = new StringReader(text);
		// The id parse leaves the reader just past the id, so the type's deserializer reads the
		// values that follow from the same reader.
		ParticleType type = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocationArgument().parse(reader));
		return type.m_123743_().m_5739_(type, reader);
	}

	/** The centre of the particle's drawn quad along z (the camera sits at the origin). */
	private static double drawnZ(Particle particle) {
		// A one-element array lets the anonymous buffer add to a sum the method can return.
		double[] z = {0};
		// Only the vertex position call is replaced; each z is added in eighths, so the sum is the
		// mean z when the render emits eight vertices. The default Camera stays at the origin and
		// the partial tick is 1.
		particle.m_5744_(new BufferBuilder() {
			@Override
			public VertexConsumer m_5483_(double x, double y, double vz) {
				z[0] += vz / 8;
				return this;
			}
		}, new Camera(), 1f);
		return z[0];
	}

	@SuppressWarnings("unchecked")
	@Test
	void aSoundWaveMovesTheSameDistanceEachTick() {
		ParticleProvider<SoundWaveData> provider = (ParticleProvider<SoundWaveData>) providers.getProviders().get(SLIBParticles.SOUND_WAVE.get());
		// Facing xRot 0, yRot 0, the wave moves along +z at the provider's xSpeed.
		Particle wave = provider.m_6966_(new SoundWaveData(2f, 30, 0.2f, 0.4f, 0.6f, 0f, 0f), Minecraft.m_91087_().f_91073_, 0.5, 65, 0.5, 0.1, 0, 0);
		// The wave is measured before any tick, after one and after two; the second step is the
		// total minus the first. With steps of 0.1 the z values run s, s+0.1, s+0.2, and 0.2 minus
		// 0.1 equals the first 0.1, within the 0.01 allowed.
		double start = drawnZ(wave);
		wave.m_5989_();
		double first = drawnZ(wave) - start;
		wave.m_5989_();
		assertEquals(first, drawnZ(wave) - start - first, 0.01, "the second tick's step");
	}
}
