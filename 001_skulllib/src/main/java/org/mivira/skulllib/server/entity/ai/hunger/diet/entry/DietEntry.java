/*
 * Contract for one diet rule: test a food, feed every item it covers to a consumer, and return a
 * fresh copy.
 */
package org.mivira.skulllib.server.entity.ai.hunger.diet.entry;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.NotNull;

public interface DietEntry {


    boolean matches(@NotNull ItemLike food);

    void collectItems(@NotNull Consumer<Item> consumer);

    @NotNull
    DietEntry copy();
}
