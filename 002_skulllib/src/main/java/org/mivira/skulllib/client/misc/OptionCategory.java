/*
 * Holds a category's id, translation key and order, with Lombok generating the accessors,
 * constructors and builder; order defaults to 0 when the builder leaves it unset.
 */
package org.mivira.skulllib.client.misc;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Category used to group options, sorted by descending order.
 */
@OnlyIn(Dist.CLIENT)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public final class OptionCategory implements Comparable<OptionCategory> {

    private ResourceLocation id;
    private String translationKey;
    @Builder.Default
    private int order = 0;

    @Override
    public int compareTo(@NotNull OptionCategory other) {
        // The arguments are swapped so sorting is descending: a category with order 100 comes
        // before one with order 0.
        return Integer.compare(other.order, order);
    }
}
