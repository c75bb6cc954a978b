package org.mivira.skulllib.client.sound.decoder;

import java.util.Set;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

/**
 * Binds a codec factory to a specific set of file extensions.
 */
@Getter
public final class DecoderExtensionEntry {
    private final AudioStreamFactory factory;
    private final Set<String> extensions;

    /**
     * Takes the factory and the extension set from data as they are; a null factory is not
     * rejected here.
     */
    public DecoderExtensionEntry(@NotNull final DecoderData data) {
        this.factory = data.factory();
        this.extensions = data.supportedExtensions();
    }
}
