package org.mivira.skulllib.server.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A container tracking a group of sounds registered under a common name prefix.
 */
public final class SoundPack {
    /**
     * Keyed by the unprefixed name. This is an unsynchronized HashMap, so iteration order is
     * unspecified.
     */
    private final Map<String, Supplier<SoundEvent>> sounds =  new HashMap<>();
    private final DeferredRegister<SoundEvent> register;
    private final String modId;
    private final String prefix;

    /**
     * Registers a prefixed sound event with the deferred register and tracks it in this pack.
     * @return the registry object of the registered sound.
     */
    public @NotNull RegistryObject<SoundEvent> register(String name) {
        // The registry name is prefix_name under modId; for example, "zombie" and "groan" give
        // "zombie_groan".
        String fullName = prefix + "_" + name;
        RegistryObject<SoundEvent> toReturn = register.register(fullName,() -> SoundEvent.m_262824_(new ResourceLocation(modId,fullName)));
        // Registering the same name again replaces the tracked entry here.
        this.sounds.put(name, toReturn);
        return toReturn;
    }

    /**
     * Looks up a sound tracked in this pack by its unprefixed name.
     */
    public @Nullable SoundEvent get(String name) {
        Supplier<SoundEvent> supplier = this.sounds.get(name);
        // Returns null for names this pack never registered.
        return supplier != null ? supplier.get() : null;
    }

    /**
     * Returns a random sound from this pack. Defaults to a vanilla sound if empty.
     */
    public @NotNull SoundEvent getRandom() {
        // An empty pack returns a fixed vanilla sound rather than picking an index from an empty
        // list.
        if (this.sounds.isEmpty()) return SoundEvents.f_271165_;

        // Copies the values to a list for index access. Each call uses a new random source.
        List<Supplier<SoundEvent>> values = new ArrayList<>(this.sounds.values());
        int idx = RandomSource.m_216327_().m_188503_(values.size());
        return values.get(idx).get();
    }

    public @NotNull ResourceLocation getId(String name) {
        // Builds the same id that register uses, without registering or checking anything.
        return new ResourceLocation(this.modId, this.prefix + "_" + name);
    }

    public @NotNull Collection<Map.Entry<String, Supplier<SoundEvent>>> getAllSounds() {
        // This is a live view of the pack's map, not a copy.
        return this.sounds.entrySet();
    }

    public SoundPack(DeferredRegister<SoundEvent> register, String modId, String prefix) {
        this.register = register;
        this.modId = modId;
        this.prefix = prefix;
    }

    /**
     * Creates and tracks sound packs by prefix.
     */
    public static final class Manager {
        private final DeferredRegister<SoundEvent> register;
        private final String modId;
        /**
         * One pack per prefix. create returns the existing pack when a prefix repeats.
         */
        private Map<String, SoundPack> packs = new HashMap<>();

        public @NotNull SoundPack create(String prefix) {
            return this.packs.computeIfAbsent(prefix, p -> new SoundPack(register, modId, p));
        }

        public @Nullable SoundPack get(String prefix) {
            return this.packs.get(prefix);
        }

        @Contract(pure = true)
        public @NotNull Collection<SoundPack> getAll() {
            // Live view of the tracked packs. Later create calls show up in it.
            return this.packs.values();
        }

        public Manager(DeferredRegister<SoundEvent> register, String modId) {
            this.register = register;
            this.modId = modId;
        }
    }
}
