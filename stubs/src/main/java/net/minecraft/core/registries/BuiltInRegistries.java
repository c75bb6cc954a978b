// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, written for SkullLIB from the mod's calls.
// The game's static registries the mod names, as views of the stand-in's Forge registries of the same ids (the
// ones mods register into).
package net.minecraft.core.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> f_256894_ = view("sound_event");
    public static final Registry<Attribute> f_256951_ = view("attribute");

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> view(String name) {
        return new ForgeView<>(ResourceKey.m_135788_(new ResourceLocation(name)));
    }

    /** A Registry over the Forge registry under the same key. */
    private record ForgeView<T>(ResourceKey<Registry<T>> key) implements Registry<T> {
        private ForgeRegistry<T> registry() {
            return RegistryManager.ACTIVE.getOrCreate(key);
        }

        @Override
        public Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
            T value = registry().getValue(entryKey.m_135782_());
            if (value == null) {
                throw new IllegalStateException("Missing key in " + key.m_135782_() + ": " + entryKey.m_135782_());
            }
            return new Holder.Reference<>(entryKey, value);
        }

        @Override
        public ResourceLocation m_7981_(T value) {
            return registry().getKey(value);
        }

        @Override
        public T m_7745_(ResourceLocation id) {
            return registry().getValue(id);
        }

        @Override
        public String toString() {
            return "Registry[" + key.m_135782_() + "]";
        }

        @Override
        public java.util.Set<ResourceLocation> m_6566_() {
            return registry().getKeys();
        }
    }
}
