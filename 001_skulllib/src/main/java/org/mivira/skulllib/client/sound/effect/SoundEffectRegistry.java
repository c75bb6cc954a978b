/*
 * Declares a Forge registry of effect types, reached through a DeferredRegister, and registers two
 * built-in types, lowpass and reverb. Each type pairs a data constructor with a processor
 * constructor, which SoundEffectManager calls through createData and createProcessor. Fields are
 * exposed as suppliers, so their values resolve only once registration has run.
 */
package org.mivira.skulllib.client.sound.effect;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.sound.effect.builtin.LowPassFilterData;
import org.mivira.skulllib.client.sound.effect.builtin.LowPassFilterProcessor;
import org.mivira.skulllib.client.sound.effect.builtin.ReverbFilterData;
import org.mivira.skulllib.client.sound.effect.builtin.ReverbFilterProcessor;

/** A registry for all filter types provided by the system. It is final to prevent it from being unintentionally used as a superclass. */
public final class SoundEffectRegistry {

	/**
	 * The throwing body stops instantiation, even through reflection on this private constructor.
	 */
	private SoundEffectRegistry() {

		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");

	}

	/**
	 * Static fields initialise top to bottom, so this location must come before REGISTRY_KEY, and
	 * the key before FILTERS, or they would read null.
	 */
	public static ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("sound_filter_types");
	public static ResourceKey<Registry<EffectType<?, ?>>> REGISTRY_KEY = ResourceKey.m_135788_(REGISTRY_NAME);

	// the deferred register
	public static DeferredRegister<EffectType<?, ?>> FILTERS = DeferredRegister.create(REGISTRY_KEY, "skulllib");

	// the actual dynamic registry itself
	public static Supplier<IForgeRegistry<EffectType<?, ?>>> REGISTRY = FILTERS.makeRegistry(RegistryBuilder::new);

	/**
	 * The factories run per call: every createData yields fresh per-source data, while one
	 * processor is cached per type.
	 */
	public static Supplier<EffectType<LowPassFilterData, LowPassFilterProcessor>> LOWPASS = FILTERS.register("lowpass", () -> new EffectType<>(LowPassFilterData::new, LowPassFilterProcessor::new));
	public static Supplier<EffectType<ReverbFilterData, ReverbFilterProcessor>> REVERB = FILTERS.register("reverb", () -> new EffectType<>(ReverbFilterData::new, ReverbFilterProcessor::new));

}
