/*
 * Creates the custom Forge registry that holds every OptionData, named custom_options in the
 * library's namespace, and gives read access to it. Options are added through the OPTIONS deferred
 * register. REGISTRY is a supplier because Forge builds the registry later, from the builder
 * returned to makeRegistry. A validation callback stops the registry growing beyond a fixed size.
 */
package org.mivira.skulllib.client.misc;

import java.util.Collection;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryInternal;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;

public final class SLIBOptions
{
	public static final ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("custom_options");

	public static final ResourceKey<Registry<OptionData<?>>> REGISTRY_KEY = ResourceKey.m_135788_(REGISTRY_NAME);

	/**
	 * Entries from this register go under the skulllib namespace.
	 */
	public static final DeferredRegister<OptionData<?>> OPTIONS = DeferredRegister.create(REGISTRY_KEY, "skulllib");

	public static final Supplier<IForgeRegistry<OptionData<?>>> REGISTRY = OPTIONS.makeRegistry(() -> {
		RegistryBuilder<OptionData<?>> builder = new RegistryBuilder<>();
		builder.addCallback(new IForgeRegistry.ValidateCallback<>() {
			private final int MAX_OPTIONS = 1024;

			@Override
			public void onValidate(@NotNull IForgeRegistryInternal<OptionData<?>> owner, @FieldsAreNonnullByDefault RegistryManager stage, int id, @NotNull ResourceLocation key, @FieldsAreNonnullByDefault OptionData<?> obj) {
				// The check is strictly greater than, so 1024 entries pass and the 1025th
				// validated entry throws.
				if(owner.getKeys().size() > MAX_OPTIONS) throw new IllegalStateException("CustomOption registry limit exceeded!");
			}
		});
		return builder;
	});

	public static @Nullable OptionData<?> getOrDefault(@Nullable ResourceLocation id) {
		// Checking containsKey first makes an unregistered id give null, as does a null id.
		return id != null && REGISTRY.get().containsKey(id) ? REGISTRY.get().getValue(id) : null;
	}

	public static @NotNull Collection<OptionData<?>> getAll() {
		return REGISTRY.get().getValues();
	}

	public static @NotNull Stream<OptionData<?>> stream() {
		return getAll().stream();
	}

	private SLIBOptions()
	{
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
