/*
 * Diet entry that accepts one block, matching foods by the Item they resolve to.
 */
package org.mivira.skulllib.server.entity.ai.hunger.diet.entry;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public final class BlockEntry implements DietEntry {

    private final Block block;

    @Override
    public boolean matches(@NotNull ItemLike food) {
        // Compares Item instances by reference, so any ItemLike, block or item, that yields the
        // block's Item counts as a match.
        return food.m_5456_() == this.block.m_5456_();
    }

    @Override
    public void collectItems(@NotNull Consumer<Item> consumer) {
        consumer.accept(this.block.m_5456_());
    }

    @Override
    public @NotNull DietEntry copy() {
        return new BlockEntry(this.block);
    }

    public BlockEntry(Block block) {
        this.block = block;
    }
}
