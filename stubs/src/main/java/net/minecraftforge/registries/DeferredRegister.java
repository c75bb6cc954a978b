// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister, written for SkullLIB from the mod's
// calls. Collects a mod's entries for one registry and registers them when the host posts that registry's
// RegisterEvent on the mod bus; makeRegistry creates a new registry at the NewRegistryEvent. A register for
// a registry it does not make waits for its owner; if none makes it, a plain one is made at that event's end.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private RegistryBuilder<T> registryBuilder;
    private ForgeRegistry<T> createdRegistry;
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register " + name + " after its RegisterEvent has fired");
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> object = new RegistryObject<>(id, registryKey);
        for (RegistryObject<T> existing : entries.keySet()) {
            if (existing.getId().equals(id)) {
                throw new IllegalArgumentException("Duplicate registration " + id);
            }
        }
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    /**
     * Makes this register create its registry at the NewRegistryEvent; the supplier gives it once created.
     */
    @SuppressWarnings("unchecked")
    public Supplier<IForgeRegistry<T>> makeRegistry(Supplier<RegistryBuilder<T>> builder) {
        if (registryBuilder != null) {
            throw new IllegalStateException("makeRegistry called twice for " + registryKey.m_135782_());
        }
        registryBuilder = builder.get();
        return () -> {
            if (createdRegistry == null) {
                throw new IllegalStateException("Registry " + registryKey.m_135782_() + " is not created yet");
            }
            return createdRegistry;
        };
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        if (registryBuilder != null) {
            bus.addListener((NewRegistryEvent event) ->
                    createdRegistry = event.create((ResourceKey<Registry<T>>) registryKey, registryBuilder));
        } else {
            // As in Forge, a register for a registry it does not make waits for its owner to make it first.
            bus.addListener(EventPriority.LOWEST, false, NewRegistryEvent.class,
                    event -> RegistryManager.ACTIVE.getOrCreate(registryKey));
        }
        bus.addListener((RegisterEvent event) -> {
            if (event.getRegistryKey().equals(registryKey)) {
                seenRegisterEvent = true;
                ForgeRegistry<T> registry = RegistryManager.ACTIVE.getRegistry(registryKey);
                entries.forEach((object, supplier) -> {
                    T value = supplier.get();
                    registry.register(object.getId(), value);
                    object.set(value);
                });
            }
        });
    }

    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }
}
