package org.mivira.skulllib.client.sound;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Comprehensive mapping registry detailing standard error codes emitted by the OpenAL hardware interface.
 * <p>
 * This enum isolates raw integer error identifiers emitted via {@code alGetError()} into human-readable properties,
 * streamlining hardware error trapping, debugging logs, and execution guards.
 * </p>
 *
 * <p><b>Guard:</b> Designed exclusively for client-side sound management threads.</p>
 */
@OnlyIn(Dist.CLIENT)
public enum ALErrorCategory {

    /** Emitted when a state-changing instance specifies an operation that yields an invalid state. */
    INVALID_OPERATION(0xA004, "AL_INVALID_OPERATION"),
    /** Emitted when a processing routine cannot allocate hardware or system memory resources. */
    OUT_OF_MEMORY(0xA005, "AL_OUT_OF_MEMORY"),
    /** Emitted when an instruction utilizes an unsupported enum value or an invalid target type. */
    INVALID_ENUM(0xA002, "AL_INVALID_ENUM"),
    /** Emitted when a mathematical or configuration value falls outside supported operational thresholds. */
    INVALID_VALUE(0xA003, "AL_INVALID_VALUE"),
    /** Emitted when an argument parameter holds an unrecognized or corrupted hardware handle. */
    INVALID_NAME(0xA001, "AL_INVALID_NAME"),
    /** Represents an operational condition with no active errors logged. */
    NONE(0, "AL_NO_ERROR");

    /** Internal lookup table enabling fast integer-to-enum reverse resolution. */
    static final Map<Integer, ALErrorCategory> REGISTRY = Arrays.stream(ALErrorCategory.values())
        .collect(Collectors.toMap(
            ALErrorCategory::getAlTokenId,
            Function.identity()
        ));

    /**
     * Resolves an integer token identifier back to its corresponding string label.
     *
     * @param tokenId The raw hexadecimal error id retrieved from native hardware drivers.
     * @return The matched plain-text label, or the default {@code "AL_NO_ERROR"} label if matching data is absent.
     */
    public @NotNull static String find(int tokenId) {
        // Any code not in the registry maps to NONE. For example, find(0x1234) returns
        // "AL_NO_ERROR", the same as a real no-error code.
        return REGISTRY.getOrDefault(tokenId, NONE).label;
    }

    /**
     * The raw hexadecimal token defined by OpenAL specifications for this error state.
     */
    private final int alTokenId;

    /**
     * The human-readable identifier matching standard OpenAL debugging metadata.
     */
    private final String label;

    /**
     * This value is the registry key. Ids must stay unique across constants, because toMap throws
     * on a duplicate key and the enum then fails to initialize.
     */
    public int getAlTokenId() {
        return alTokenId;
    }

    public String getLabel() {
        return label;
    }

    ALErrorCategory(int alTokenId, String label) {
        this.alTokenId = alTokenId;
        this.label = label;
    }
}
