// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry, written for SkullLIB from the mod's calls.
// A named registry of values by id; the callbacks a RegistryBuilder can attach.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    void register(String key, V value);

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    boolean containsValue(V value);

    boolean isEmpty();

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();

    /** The holder of a registered value; empty for a value this registry doesn't hold. */
    Optional<Holder<V>> getHolder(V value);

    /** The registry's tags; the stand-in loads no tag data, so every tag is empty. */
    ITagManager<V> tags();

    /** Called for every value added; oldObj is the value the id held before, if any. */
    @FunctionalInterface
    interface AddCallback<V> extends IForgeRegistry.RegistryCallback<V> {
        void onAdd(IForgeRegistryInternal<V> owner, RegistryManager stage, int id, ResourceKey<V> key, V obj, V oldObj);
    }

    /** Called for every value when the registry is validated, after its RegisterEvent. */
    @FunctionalInterface
    interface ValidateCallback<V> extends IForgeRegistry.RegistryCallback<V> {
        void onValidate(IForgeRegistryInternal<V> owner, RegistryManager stage, int id, ResourceLocation key, V obj);
    }

    /** Called once the registry is validated. */
    @FunctionalInterface
    interface BakeCallback<V> extends IForgeRegistry.RegistryCallback<V> {
        void onBake(IForgeRegistryInternal<V> owner, RegistryManager stage);
    }

    interface RegistryCallback<V> {
    }
}
