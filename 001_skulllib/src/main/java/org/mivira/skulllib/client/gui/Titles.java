/*
 * Keeps an ordered list of named titles, each guarded by a condition, and returns the name of the
 * first registered entry whose condition holds right now, or null when none holds or none are
 * registered.
 */
package org.mivira.skulllib.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class Titles {
    private static final List<Entry> titleProviders = new ArrayList<>();

    /**
     * Entries are never removed and duplicate names are kept, so an earlier entry always wins over
     * later ones.
     */
    public static void add(final String name, final @NotNull BooleanSupplier condition) {
        titleProviders.add(new Entry(name, condition));
    }

    public static @Nullable String getTitle() {
        // The stream stops at the first match, so conditions after it are not evaluated on that
        // call.
        return titleProviders.stream().filter(e -> e.condition().getAsBoolean())
                             .map(Entry::name)
                             .findFirst()
                             .orElse(null);
    }

    private Titles() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    private record Entry(@NotNull String name, @NotNull BooleanSupplier condition) {

        public @NotNull String name() {
            return name;
        }

        public @NotNull BooleanSupplier condition() {
            return condition;
        }
    }
}
