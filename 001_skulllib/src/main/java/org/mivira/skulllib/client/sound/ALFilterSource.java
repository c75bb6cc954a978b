package org.mivira.skulllib.client.sound;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Catalogue of OpenAL effect classifications and application paths.
 * <p>
 * Represents backend processing strategies for digital audio effects routing.
 * Differentiates between post-mix stream pipelines, localized auxiliary structures,
 * and base engine-level processing scopes.
 * </p>
 *
 * <p><b>Guard:</b> Handles compatibility keys exclusively within the client audio engine thread.</p>
 */
@OnlyIn(Dist.CLIENT)
public enum ALFilterSource {

    /** Identifies direct-path filter blocks linked to individual sound sources. */
    DIRECT_FILTER(0x20005, "SOURCE_DIRECT_FILTER_PIPELINE"),
    /** Identifies source-level auxiliary routing arrays for send-based effects. */
    AUXILIARY_SEND(0x20006, "SOURCE_AUXILIARY_SEND_PIPELINE"),
    /** Identifies the primary global master processing pipeline within the main audio context. */
    EFFECT_CORE(0x8001, "CORE_EFFECT_UNIT"),
    /** Represents unmapped or uninitialized hardware assignments. */
    UNKNOWN(-1, "UNKNOWN_AL_SOURCE");

    /** Fast reverse resolution pools mapping hex keys back to strings. */
    static final Map<Integer, ALFilterSource> REGISTRY = Arrays.stream(values())
        .collect(Collectors.toMap(
            ALFilterSource::getAlTokenId,
            Function.identity()
        ));

    /**
     * Safely resolves an integer code token into matching routing details.
     *
     * @param tokenId Raw enum descriptor value polled from audio drivers.
     * @return Translated instruction string format.
     */
    public @NotNull static String find(int tokenId) {
        // Any unregistered code yields "UNKNOWN_AL_SOURCE". find(-1) returns the same label,
        // because UNKNOWN is keyed at -1.
        return REGISTRY.getOrDefault(tokenId, UNKNOWN).label;
    }

    /** Native enumeration token constant linked to system tracking. */
    private final int alTokenId;

    /** Human-readable classification description name. */
    private final String label;

    /**
     * This value is the registry key. Ids must stay unique, since a duplicate makes toMap throw
     * during enum initialization.
     */
    public int getAlTokenId() {
        return alTokenId;
    }

    public String getLabel() {
        return label;
    }

    ALFilterSource(int alTokenId, String label) {
        this.alTokenId = alTokenId;
        this.label = label;
    }
}
