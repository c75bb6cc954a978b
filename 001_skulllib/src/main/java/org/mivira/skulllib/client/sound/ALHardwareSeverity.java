package org.mivira.skulllib.client.sound;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Detailed categorization of runtime hardware error states.
 * <p>
 * Isolates explicit warning or fault indicator constants transmitted by target
 * audio drivers and dynamic link layers.
 * </p>
 *
 * <p><b>Guard:</b> Bound explicitly to client audio execution routines.</p>
 */
@OnlyIn(Dist.CLIENT)
public enum ALHardwareSeverity {

    /** Condition representing critical operational failures or illegal state usage. */
    CRITICAL(0xA004, "CRITICAL_STATE_VIOLATION"),
    /** Condition emitted for values missing definition constraints or exceeding hardware capabilities. */
    PARAMETER_ERROR(0xA003, "ILLEGAL_PARAMETER_VALUE"),
    /** Condition representing unsupported configurations or operations named by arguments. */
    TARGET_ERROR(0xA002, "ILLEGAL_ENUM_TARGET"),
    /** Condition representing failure to target or verify resource descriptor indices. */
    DESCRIPTOR_ERROR(0xA001, "ILLEGAL_HARDWARE_NAME"),
    /** Unclassified hardware condition or generic failure state. */
    UNKNOWN(-1, "UNKNOWN_AUDIO_SEVERITY");

    /** Lookup table enabling reverse token resolution. */
    static final Map<Integer, ALHardwareSeverity> REGISTRY = Arrays.stream(values())
        .collect(Collectors.toMap(
            ALHardwareSeverity::getAlTokenId,
            Function.identity()
        ));

    /**
     * Safely maps an integer details transmission code to system labels.
     *
     * @param statusCode Target transmission code descriptor polled from drivers.
     * @return Matched description context streams or baseline generic label.
     */
    public @NotNull static String find(int statusCode) {
        // There is no entry for 0, so find(0) returns "UNKNOWN_AUDIO_SEVERITY", as does any other
        // unregistered code.
        return REGISTRY.getOrDefault(statusCode, UNKNOWN).label;
    }

    /** Hex integer analog format matched to standard hardware error definitions. */
    private final int alTokenId;

    /** Human-readable descriptive translation corresponding to hardware phases. */
    private final String label;

    /**
     * This value is the registry key. Ids must stay unique, or toMap throws and the enum fails to
     * initialize.
     */
    public int getAlTokenId() {
        return alTokenId;
    }

    public String getLabel() {
        return label;
    }

    ALHardwareSeverity(int alTokenId, String label) {
        this.alTokenId = alTokenId;
        this.label = label;
    }
}
