package org.mivira.skulllib.client.sound.decoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Thread-safe central registry for audio decoders and their associated file extensions.
 * <p>
 * This class provides a centralized way to bind {@link ResourceLocation} keys to
 * {@link DecoderExtensionEntry} configurations, which include a decoder factory
 * and a set of supported file extensions.
 * <p>
 * The underlying storage is backed by a {@link ConcurrentHashMap}.
 */
public final class AudioDecoderBindings {
    /**
     * Thread-safe internal storage for decoder bindings.
     */
    private static final Map<ResourceLocation, DecoderExtensionEntry> BY_LOCATION =
            new ConcurrentHashMap<>();

    /**
     * Throws so that even reflective construction fails; the class holds only static state.
     */
    private AudioDecoderBindings() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Binds a codec identifier to a specific decoder entry.
     *
     * @param loc   the unique identifier of the codec
     * @param entry the decoder configuration entry
     */
    public static void bind(@NotNull final ResourceLocation loc, @NotNull final DecoderExtensionEntry entry) {
        // put replaces any entry already under the same key, so the last bind wins.
        BY_LOCATION.put(loc, entry);
    }

    /**
     * Binds a custom alias to a specific decoder entry.
     *
     * @param alias a secondary {@link ResourceLocation} used to reference the same decoder
     * @param entry the decoder configuration entry
     */
    public static void bindAlias(@NotNull final ResourceLocation alias, @NotNull final DecoderExtensionEntry entry) {
        // Aliases share one map with primary identifiers, so an alias can overwrite a primary
        // binding for the same location, and the reverse.
        BY_LOCATION.put(alias, entry);
    }

    /**
     * Retrieves a decoder configuration by its identifier or alias.
     *
     * @param loc the identifier to look up
     * @return the registered {@link DecoderExtensionEntry}, or {@code null} if not found
     */
    @Nullable
    public static DecoderExtensionEntry get(@NotNull final ResourceLocation loc) {
        // Returns null when the location is bound neither as identifier nor as alias.
        return BY_LOCATION.get(loc);
    }

    /**
     * Removes all registered bindings.
     */
    public static void clear() {
        // Drops primary identifiers and aliases alike.
        BY_LOCATION.clear();
    }
}
