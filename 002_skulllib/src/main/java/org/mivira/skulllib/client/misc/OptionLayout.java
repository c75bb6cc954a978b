/*
 * Decides how an option is added to an OptionsList: BIG passes its option on its own, while SMALL
 * hands options over two per call. A caller threads a waiting SMALL option through successive
 * apply calls. Each call returns the option still waiting for a partner, or null once nothing is
 * waiting, and the next call receives that value as pendingSmall. Layouts can also be looked up by
 * name or serialized through CODEC.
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.commons.lang3.function.TriFunction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public enum OptionLayout implements StringRepresentable {

    BIG("big", (optionsList, option, pendingSmall) -> {
        // A SMALL option that is still waiting is flushed first, with null as its partner, so it
        // keeps its place ahead of the big option.
        if (pendingSmall != null) {
            optionsList.m_232530_(pendingSmall, null);
        }
        optionsList.m_232528_(option);
        return null;
    }),
    SMALL("small", (optionsList, option, pendingSmall) -> {
        OptionInstance<?> result = option;
        if (pendingSmall != null) {
            // Pairs the waiting option with this one. For SMALL then SMALL, the first call gets
            // null and returns its option, and the second call pairs both and returns null.
            optionsList.m_232530_(pendingSmall, option);
            result = null;
        }
        return result;
    });

    private static final OptionLayout[] VALUES = values();
    public static final Codec<OptionLayout> CODEC = StringRepresentable.m_216439_(() -> VALUES);
    /**
     * Keys are the names returned by m_7912_, and toMap throws on duplicate keys, so each constant
     * needs a distinct name.
     */
    private static final Map<String, OptionLayout> BY_NAME = Arrays.stream(VALUES)
            .collect(Collectors.toMap(OptionLayout::m_7912_, Function.identity()));

    private final String name;
    private final TriFunction<OptionsList, OptionInstance<?>, OptionInstance<?>, OptionInstance<?>> inserter;

    OptionLayout(String name, TriFunction<OptionsList, OptionInstance<?>, OptionInstance<?>, OptionInstance<?>> inserter) {
        this.name = name;
        this.inserter = inserter;
    }

      /**
        * Used to apply an action to a given OptionList.
        *
        * @param optionsList The option list to which the action must be applied.
        * @param option      The option to apply.
        * @param pendingSmall Used for small options, to be able to pair them together.
        * @return A pending instance for small options.
        */
    @Nullable
    public OptionInstance<?> apply(@NotNull OptionsList optionsList, @NotNull OptionInstance<?> option, @Nullable OptionInstance<?> pendingSmall) {
        return inserter.apply(optionsList, option, pendingSmall);
    }

    @NotNull
    public static OptionLayout byName(@Nullable String name, @NotNull OptionLayout fallback) {
        // A null or unknown name yields the fallback.
        return BY_NAME.getOrDefault(name, fallback);
    }

    @Override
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

}
