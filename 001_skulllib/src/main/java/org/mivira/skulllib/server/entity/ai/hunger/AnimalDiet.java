/*
 * A diet is assembled through Builder's chained add calls and fixed by build. Afterwards test
 * matches an ItemStack against the item list and then the tag list. The block list is stored and
 * returned by getBlocks, but test never reads it.
 */
package org.mivira.skulllib.server.entity.ai.hunger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class AnimalDiet {
	private final List<Item> items;
	private final List<Block> blocks;
	private final List<TagKey<Item>> tags;

	/**
	 * The diet keeps the builder's own lists rather than copies. Add calls made on the same
	 * Builder after build still change this diet, and a second build shares the same lists.
	 */
	@Contract(pure = true)
	private AnimalDiet(@NotNull Builder builder) {
		this.items = builder.items;
		this.blocks = builder.blocks;
		this.tags = builder.tags;
	}

	/**
	 * Checks the stack's Item against the list, then the stack against the diet's item tags; stack
	 * count is ignored. The lookup scans the list, so its cost grows with the diet size.
	 */
	public boolean test(@NotNull ItemStack item) {
		if (this.items.contains(item.m_41720_())) {
			return true;
		}
		for (TagKey<Item> tag : this.tags) {
			if (item.m_204117_(tag)) {
				return true;
			}
		}
		return false;
	}

	public static class Builder {
		private final List<Item> items = new ArrayList<>();
		private final List<Block> blocks = new ArrayList<>();
		private final List<TagKey<Item>> tags = new ArrayList<>();

		@NotNull
		public AnimalDiet.Builder addItemsTag(List<TagKey<Item>> tags) {
			this.tags.addAll(tags);
			return this;
		}

		@NotNull
		public AnimalDiet.Builder addItems(@NotNull List<Item> items) {
			Collections.addAll(this.items, items.toArray(new Item[0]));
			return this;
		}

		@NotNull
		public AnimalDiet.Builder addBlocks(Block... blocks) {
			Collections.addAll(this.blocks, blocks);
			return this;
		}

		@NotNull
		public AnimalDiet build() {
			return new AnimalDiet(this);
		}
	}

	/**
	 * Returns the live list, so changes made through it also change what test accepts.
	 */
	public List<Item> getItems() {
		return items;
	}

	public List<Block> getBlocks() {
		return blocks;
	}
}
