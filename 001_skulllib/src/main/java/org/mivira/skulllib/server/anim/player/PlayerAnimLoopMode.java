package org.mivira.skulllib.server.anim.player;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Controls how {@link BasePlayerAnim} behaves after reaching its end.
 *
 * <ul>
 *   <li>{@link #ONCE} – Play a single time and stop.</li>
 *   <li>{@link #LOOP} – Repeat indefinitely from the start.</li>
 *   <li>{@link #PING_PONG} – Play forward → backward → forward …</li>
 * </ul>
 *
 * <p>Serialized as a lowercase string.
 */
public enum PlayerAnimLoopMode implements StringRepresentable {

    /** Play once and finish. */
    ONCE("once", 0),

    /** Loop the animation forever (or until explicitly removed). */
    LOOP("loop", -1),

    /** Alternate playing forward and backward indefinitely. */
    PING_PONG("ping_pong", -1);

    /** Immutable array of all loop modes - use instead of {@code values()} for performance. */
    public static final PlayerAnimLoopMode[] VALUES = values();

    /** Map from string name to enum - used by {@link #byName(String)}. */
    static final Map<String, PlayerAnimLoopMode> BY_NAME = Arrays.stream(VALUES)
            .collect(Collectors.toMap(PlayerAnimLoopMode::m_7912_, Function.identity()));

    /** Codec for serializing loop mode to NBT / JSON. */
    public static final Codec<PlayerAnimLoopMode> CODEC = StringRepresentable.m_216439_(() -> VALUES);

    /** Lowercase name used in serialization. */
    public final String name;

    /** Default loop count for this mode (-1 = infinite, 0 = play once). */
    public final int defaultLoops;

    /** Returns the lowercase string representation (e.g. {@code "loop"}). */
    @Override
    @Contract(pure = true)
    public @NotNull String m_7912_() {
        return this.name;
    }

    /**
     * Safe lookup by name - falls back to {@link #ONCE} on invalid input.
     *
     * @param name lowercase string (e.g. from NBT)
     * @return the matching enum, or {@link #ONCE} if not found
     */
    public static @NotNull PlayerAnimLoopMode byName(String name) {
        // Keys are the lowercase serialized names, so "LOOP" or any unknown string falls back to
        // ONCE.
        return BY_NAME.getOrDefault(name, ONCE);
    }

    /**
     * @return The lowercase name used in serialization.
     */
    public String getName() {
        // This field shadows nothing. Enum.name() still returns the constant name, such as
        // "PING_PONG", while this returns "ping_pong".
        return name;
    }

    /**
     * @return The default number of times this mode should loop.<br>
     *         -1 for infinite loops, 0 for single play.
     */
    public int getDefaultLoops() {
        return defaultLoops;
    }

    /**
     * Names must be unique, or building BY_NAME with toMap throws IllegalStateException during
     * class initialization.
     */
    PlayerAnimLoopMode(String name, int defaultLoops) {
        this.name = name;
        this.defaultLoops = defaultLoops;
    }
}
