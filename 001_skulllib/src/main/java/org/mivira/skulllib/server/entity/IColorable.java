/*
 * Color contract for entities, with default helpers that store the DyeColor as one byte under
 * "Color" and pick a random one.
 */
package org.mivira.skulllib.server.entity;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;

import org.jetbrains.annotations.NotNull;

public interface IColorable {
    String TAG_COLOR = "Color";

    @NotNull
    DyeColor getColor();

    void setColor(@NotNull DyeColor color);

    default void writeColor(@NotNull CompoundTag tag) {
        // The byte cast keeps only the low eight bits of the value from m_41060_.
        tag.m_128344_(TAG_COLOR, (byte) getColor().m_41060_());
    }

    default void readColor(@NotNull CompoundTag tag) {
        // A tag without the key leaves the current color untouched.
        if (tag.m_128441_(TAG_COLOR)) {
            setColor(DyeColor.m_41053_(tag.m_128445_(TAG_COLOR)));
        }
    }

    @NotNull
    default DyeColor getRandomColor() {
        return Util.m_214670_(DyeColor.values(), RandomSource.m_216327_());
    }
}
