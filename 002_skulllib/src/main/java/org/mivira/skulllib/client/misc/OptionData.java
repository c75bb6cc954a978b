/*
 * Bundles one option with where it is shown (category, screen, layout) and when (activity and
 * visibility suppliers), and sorts by descending priority.
 */
package org.mivira.skulllib.client.misc;

import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import net.minecraft.client.OptionInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public final class OptionData<T> implements Comparable<OptionData<?>> {

    private OptionCategory category;
    private OptionScreens screen;
    private OptionInstance<T> option;
    private OptionLayout layout;
    @Builder.Default
    private int priority = 0;
    /**
     * Both suppliers default to always returning true unless the builder sets them.
     */
    @Builder.Default
    private Supplier<Boolean> activeSupplier = () -> true;
    @Builder.Default
    private Supplier<Boolean> visibleSupplier = () -> true;

    @Override
    public int compareTo(@NotNull OptionData<?> other) {
        // Other comes first, so priority 10 sorts ahead of 5: screen shake comes before riding FOV
        // effects.
        return Integer.compare(other.priority, priority);
    }
}
