package org.mivira.skulllib.server.level.util;

import java.util.Arrays;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Moon phases for a Minecraft dimension.
 */
@SuppressWarnings("unused")
public enum Moon {

    /**
     * Each index matches the constant's position, 0 to 7.
     */
    FULL(0),
    WANING_GIBBOUS(1),
    THIRD_QUARTER(2),
    WANING_CRESCENT(3),
    NEW(4),
    WAXING_CRESCENT(5),
    FIRST_QUARTER(6),
    WAXING_GIBBOUS(7);

    /**
     * Gets the enum constant for the given index.
     * @param index the index to search for
     *
     * @return the enum constant
     */
    public static @NotNull Moon fromIndex(final int index) {
        // Any index outside 0 to 7 falls back to FULL instead of failing.
        return Arrays.stream(values())
                .filter(phase -> phase.getIndex() == index)
                .findFirst()
                .orElse(FULL);
    }

    public static @NotNull Moon get(@NotNull final Level level) {
        return fromIndex(level.m_46941_());
    }

    final int index;

    Moon(final int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
