/*
 * Bundles one option instance with its category, target screen, layout and priority, plus
 * suppliers that decide whether it is active and visible. Lombok generates the accessors,
 * constructors, equality and builder, and sorting puts higher priorities first.
 */
package org.mivira.skulllib.client.misc;

import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import net.minecraft.client.OptionInstance;

import org.jetbrains.annotations.NotNull;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
public final class OptionData<T> implements Comparable<OptionData<?>> {
    @Getter @Setter
    private OptionCategory category;

    @Getter @Setter
    private OptionScreens screen;

    @Getter @Setter
    private OptionInstance<T> option;

    @Getter @Setter
    private OptionLayout layout;

    @Getter @Setter
    @Builder.Default
    private int priority = 0;

    /**
     * A builder that never sets this gets a supplier that always answers true.
     */
    @Getter @Setter
    @Builder.Default
    private Supplier<Boolean> activeSupplier = () -> true;

    @Getter @Setter
    @Builder.Default
    private Supplier<Boolean> visibleSupplier = () -> true;

    @Override
    public int compareTo(@NotNull OptionData<?> other) {
        // The swapped operands sort priority 3 before priority 1; equal priorities compare as 0,
        // so a stable sort keeps their existing order.
        return Integer.compare(other.priority, this.priority);
    }
}
