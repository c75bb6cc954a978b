package org.mivira.skulllib.client.sound.effect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Manages the application of effects (reverb, low pass, etc.) to active audio sources. */
@OnlyIn(Dist.CLIENT)
public class SoundEffectManager {

	// one shared processor instance per effect type
	private final Map<EffectType<?, ?>, EffectProcessor<?>> processorCache = new ConcurrentHashMap<>();

	// effect data per source id, keyed by effect type
	private final Map<Integer, Map<EffectType<?, ?>, EffectData>> activePipelines = new ConcurrentHashMap<>();

	/**
	 * Returns false and touches nothing when type is null. Otherwise it stores data per source and
	 * type, lets the modifier edit it, pushes it through the shared processor and returns true.
	 */
	public <D extends EffectData, P extends EffectProcessor<D>> boolean applyFilter(@NotNull final ALSoundProcessor processor, @Nullable final EffectType<D, P> type, @NotNull final EffectDataModifier<D> modifier) {

		boolean result = false;

		if (type != null) {

			final int sourceId = processor.getSourceId();

			// Repeated calls for the same source and type reuse one data object, so values set
			// earlier persist unless the modifier overwrites them.
			final Map<EffectType<?, ?>, EffectData> filtersMap = this.activePipelines.computeIfAbsent(sourceId, k -> new ConcurrentHashMap<>());

			// uses `computeIfAbsent` to safely retrieve or create new filter data
			// from the map in a single thread-safe operation
			@SuppressWarnings("unchecked")
			final D data = (D) filtersMap.computeIfAbsent(type, k -> type.createData());

			// modifies the parameters of the retrieved or created data object
			modifier.modify(data);

			// ensures a single processor instance is reused from the cache
			@SuppressWarnings("unchecked")
			final P filterProcessor = (P) this.processorCache.computeIfAbsent(type, k -> type.createProcessor());

			// applies the changes through the processor
			filterProcessor.process(processor, data);

			result = true;

		}

		return result;

	}

	/**
	 * Returns true only when the source held data for this type. The hardware reset is skipped if
	 * no processor was ever cached for the type.
	 */
	public <D extends EffectData, P extends EffectProcessor<D>> boolean removeFilter(@NotNull final ALSoundProcessor processor, @NotNull final EffectType<D, P> type) {

		boolean result = false;

		final int sourceId = processor.getSourceId();
		final Map<EffectType<?, ?>, EffectData> map = this.activePipelines.get(sourceId);

		if (map != null && map.containsKey(type)) {

			// remove data from the pipeline map
			map.remove(type);

			// reset hardware state
			@SuppressWarnings("unchecked")
			final P filterProcessor = (P) this.processorCache.get(type);
			if (filterProcessor != null) {

				filterProcessor.free(processor);

			}

			result = true;

		}

		return result;

	}

	/**
	 * Both maps are cleared after freeing, so later applyFilter calls build fresh data and
	 * processors.
	 */
	public void unload() {

		// free all cached processors
		for (final EffectProcessor<?> processor : this.processorCache.values()) {

			processor.free();

		}

		this.processorCache.clear();
		this.activePipelines.clear();

	}

	/**
	 * Returns the live map rather than a copy, so callers see and share this manager's state.
	 */
	public Map<EffectType<?, ?>, EffectProcessor<?>> getProcessorCache() {

		return processorCache;

	}

	public Map<Integer, Map<EffectType<?, ?>, EffectData>> getActivePipelines() {

		return activePipelines;

	}

	/** Functional interface for modifying a filter's data instance before processing. */
	@OnlyIn(Dist.CLIENT)
	@FunctionalInterface
	public interface EffectDataModifier<D extends EffectData> {

		void modify(@NotNull D data);

	}

}
