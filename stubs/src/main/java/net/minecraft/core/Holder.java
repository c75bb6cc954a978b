// Stand-in for Minecraft's net.minecraft.core.Holder, written for SkullLIB from the mod's calls.
// A reference to a registry entry; Reference is the kind a registry hands out, with the entry's key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** The entry held. */
    T m_203334_();

    /** Whether the entry is the one under key; a holder without a key is never. */
    default boolean m_203565_(ResourceKey<T> key) {
        return false;
    }

    /** Whether the entry is in a tag; no tag data is loaded here, so never. */
    default boolean m_203656_(TagKey<T> tag) {
        return false;
    }

    /** A holder for the entry under a registry key; its value may be bound later. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key == other;
        }

        /** The entry's key. */
        public ResourceKey<T> m_205785_() {
            return key;
        }

        @Override
        public T m_203334_() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            }
            return value;
        }

        boolean isBound() {
            return value != null;
        }

        void bind(T value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }

        @Override
        public java.util.Optional<ResourceKey<T>> m_203543_() {
            return java.util.Optional.of(key);
        }
    }

    /** The entry's key, if the holder has one. */
    default java.util.Optional<ResourceKey<T>> m_203543_() {
        return java.util.Optional.empty();
    }
}
