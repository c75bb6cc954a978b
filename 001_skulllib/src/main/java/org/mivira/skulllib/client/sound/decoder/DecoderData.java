package org.mivira.skulllib.client.sound.decoder;

import java.util.Collections;
import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Immutable data transfer object for decoder configuration.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Accessors(fluent = true)
@Builder(builderClassName = "DecoderDataBuilder", builderMethodName = "")
public final class DecoderData {
    private final AudioStreamFactory factory;
    private final Set<String> supportedExtensions;

    /**
     * Returns a builder preset with an empty set of supported extensions.
     */
    public static DecoderDataBuilder setup() {
        // Presets an empty extension set so build() never yields a null set; the factory stays
        // null unless it is given.
        return new DecoderDataBuilder()
                .supportedExtensions(Collections.emptySet());
    }
}
