/*
 * Holds one option category as a mutable Lombok value: a resource id, a translation key and an
 * ordering weight. Sorting puts higher weights first.
 */
package org.mivira.skulllib.client.misc;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
@Builder
public final class OptionCategory implements Comparable<OptionCategory> {
    @Getter @Setter
    private ResourceLocation id;

    @Getter @Setter
    private String translationKey;

    @Getter @Setter
    @Builder.Default
    private int order = 0;

    @Override
    public int compareTo(@NotNull OptionCategory other) {
        // The operands are swapped to give descending order, so a category with order 5 sorts
        // before one with order 2.
        return Integer.compare(other.order, this.order);
    }
}
