// Stand-in for Minecraft's net.minecraft.data.tags.IntrinsicHolderTagsProvider, written for SkullLIB from the mod's calls.
// A tags provider for registries whose values know their own ids (items, blocks).
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    protected IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                                          CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, registryKey, lookupProvider);
    }

    @Override
    protected IntrinsicTagAppender<T> m_206424_(TagKey<T> tag) {
        return (IntrinsicTagAppender<T>) builders.computeIfAbsent(tag, key -> new IntrinsicTagAppender<>());
    }

    /** An appender that takes values directly. */
    public static class IntrinsicTagAppender<T> extends TagsProvider.TagAppender<T> {
        private final List<T> values = new ArrayList<>();

        protected IntrinsicTagAppender() {
        }

        /** Adds a value to the tag. */
        public IntrinsicTagAppender<T> m_255245_(T value) {
            values.add(value);
            return this;
        }
    }
}
