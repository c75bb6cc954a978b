package org.mivira.skulllib.math.geometry;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Immutable integer 2D size, for example of a widget or a texture on the screen. Widgets read the
 * fields directly, others through the getters.
 */
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class Scale {
    /** No size; widgets built with it are laid out later. */
    public static final Scale ZERO = new Scale(0, 0);

    public final int width;
    public final int height;

    /** A square size with both sides n. */
    @Contract("_ -> new")
    public static @NotNull Scale square(int n) {
        return new Scale(n, n);
    }
}
