/*
 * Decides how each option is placed into an OptionsList, either alone on a row or paired with one
 * other option. Placement is a running fold: the caller passes the option left over from the
 * previous call as pendingSmall and keeps whatever apply returns for the next call. BIG flushes
 * any waiting option onto its own row before adding itself, while SMALL either completes a pair
 * with the waiting option or becomes the new waiting one. A non-null result after the final option
 * means that option is not yet in the list.
 */
package org.mivira.skulllib.client.misc;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.function.TriFunction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OptionLayout implements StringRepresentable {
    BIG("big", (optionsList, option, pendingSmall) -> {
        if (pendingSmall != null) {
            // Added before option so the waiting entry keeps its place above the big one, with
            // null as its empty partner.
            optionsList.m_232530_(pendingSmall, null);
        }
        optionsList.m_232528_(option);
        return null;
    }),
    /**
     * Example: SMALL a returns a; SMALL b then pairs a with b and returns null; a following BIG c
     * adds c alone with nothing to flush.
     */
    SMALL("small", (optionsList, option, pendingSmall) -> {
        if (pendingSmall != null) {
            optionsList.m_232530_(pendingSmall, option);
            return null;
        }
        return option;
    });

    private static final OptionLayout[] VALUES;
    public static final Codec<OptionLayout> CODEC;

    private static final Map<String, OptionLayout> BY_NAME;


    private final String name;
    private final TriFunction<OptionsList, OptionInstance<?>, OptionInstance<?>, OptionInstance<?>> inserter;

    public @Nullable OptionInstance<?> apply(final @NotNull OptionsList optionsList, final @NotNull OptionInstance<?> option, final @Nullable OptionInstance<?> pendingSmall) {
        return inserter.apply(optionsList, option, pendingSmall);
    }

    /**
     * Names are the serialized ones, big and small; any other name gives fallback.
     */
    public static @NotNull OptionLayout byName(final @Nullable String name, final @NotNull OptionLayout fallback) {
        return BY_NAME.getOrDefault(name, fallback);
    }

    public @NotNull String m_7912_() {
        return name;
    }

    public boolean isBig() {
        return this == BIG;
    }

    public boolean isSmall() {
        return this == SMALL;
    }

    public String getName() {
        return name;
    }

    public TriFunction<OptionsList, OptionInstance<?>, OptionInstance<?>, OptionInstance<?>> getInserter() {
        return inserter;
    }

    OptionLayout(String name, TriFunction<OptionsList, OptionInstance<?>, OptionInstance<?>, OptionInstance<?>> inserter) {
        this.name = name;
        this.inserter = inserter;
    }

    static {
        // Runs after both constants exist, so values() is complete; toMap would throw if two
        // constants shared a name.
        VALUES = OptionLayout.values();
        CODEC = StringRepresentable.m_216439_(() -> VALUES);
        BY_NAME = Arrays.stream(VALUES).collect(Collectors.toMap(OptionLayout::m_7912_, Function.identity()));
    }
}
