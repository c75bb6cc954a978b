// Stand-in for Minecraft's net.minecraft.resources.RegistryFixedCodec, written for SkullLIB from the mod's calls.
// Writes a registry entry's holder as the entry's id, and reads it back from the registry under the key (the
// stand-in's Forge registry of that id).
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <E> RegistryFixedCodec<E> m_206740_(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFixedCodec<>(registryKey);
    }

    /**
     * Here encode and decode accept any DynamicOps and use Forge's active registry, unlike
     * Minecraft, which needs RegistryOps and otherwise fails with "Can't access registry"; a
     * direct holder is encoded by its value's id, where Minecraft fails.
     */
    @Override
    public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        ResourceLocation id = null;
        if (input instanceof Holder.Reference<E> reference) {
            id = reference.m_205785_().m_135782_();
        } else {
            ForgeRegistry<E> registry = RegistryManager.ACTIVE.getRegistry(registryKey);
            id = registry == null ? null : registry.getKey(input.m_203334_());
        }
        if (id == null) {
            return DataResult.error(() -> "Can't serialize unregistered element " + input + " of " + registryKey.m_135782_());
        }
        return ResourceLocation.f_135803_.encode(id, ops, prefix);
    }

    @Override
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        return ResourceLocation.f_135803_.decode(ops, input).flatMap(pair -> {
            ForgeRegistry<E> registry = RegistryManager.ACTIVE.getRegistry(registryKey);
            E value = registry == null ? null : registry.getValue(pair.getFirst());
            if (value == null) {
                return DataResult.error(() -> "Failed to get element " + pair.getFirst() + " of " + registryKey.m_135782_());
            }
            Holder<E> holder = new Holder.Reference<>(ResourceKey.m_135785_(registryKey, pair.getFirst()), value);
            return DataResult.success(Pair.of(holder, pair.getSecond()));
        });
    }

    @Override
    public String toString() {
        return "RegistryFixedCodec[" + registryKey.m_135782_() + "]";
    }
}
