/*
 * Declares the audio decoders the library offers and builds a lookup from file extension to
 * decoder. Each constant holds a supplier of a function that configures a DecoderData builder.
 * init runs each function on a fresh DecoderData.setup(), wraps the built data in a
 * DecoderExtensionEntry, and files that entry under each supported extension. byExtension only
 * reads the map, so it returns null for every extension until init has run.
 */
package org.mivira.skulllib.core.init;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.sound.decoder.DecoderData;
import org.mivira.skulllib.client.sound.decoder.DecoderExtensionEntry;
import org.mivira.skulllib.client.sound.decoder.mp3.MP3AudioStream;

@SuppressWarnings("unused")

public enum SLIBAudioDecoders {
    MP3("mp3",
        () -> data -> data.factory(streamInputStream -> {
            try {
                return new MP3AudioStream(streamInputStream);
            } catch (IOException e) {
                // The stream constructor throws the checked IOException, so it is rethrown
                // unchecked to get it out of the lambda.
                throw new RuntimeException(e);
            }
        }).supportedExtensions(Set.of("mp3"))
    );
    ;

    private final String                                             id;
    private final Supplier<UnaryOperator<DecoderData.DecoderDataBuilder>> configSupplier;

    /**
     * Filled only by init. Keys are lowercase extensions, and values are entries shared by all
     * extensions of one decoder.
     */
    public static       Map<String, DecoderExtensionEntry> EXTENSION_MAP = new HashMap<>();

    SLIBAudioDecoders(String id, Supplier<UnaryOperator<DecoderData.DecoderDataBuilder>> configSupplier) {
        this.id = id;
        this.configSupplier = configSupplier;
    }

    public static void init() {
        for (var entry : values()) {
            // The outer supplier is called once per init, and each call starts from a new builder.
            var data = entry.configSupplier.get().apply(DecoderData.setup()).build();
            var decoder = new DecoderExtensionEntry(data);
            for (String extension : data.supportedExtensions()) {
                // Lowercasing here and in byExtension makes "MP3" and "mp3" the same key. A later
                // constant with the same extension replaces an earlier one.
                EXTENSION_MAP.put(extension.toLowerCase(), decoder);
            }
        }
    }

    @Nullable
    public static DecoderExtensionEntry byExtension(@NotNull String extension) {
        return EXTENSION_MAP.get(extension.toLowerCase());
    }

    public String id() {
        return id;
    }

    public Supplier<UnaryOperator<DecoderData.DecoderDataBuilder>> configSupplier() {
        return configSupplier;
    }
}
