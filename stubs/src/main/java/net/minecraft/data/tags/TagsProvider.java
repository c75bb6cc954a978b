// Stand-in for Minecraft's net.minecraft.data.tags.TagsProvider, written for SkullLIB from the mod's calls.
// Base of the tag generators: collects an appender per tag from addTags once the registry lookup is
// ready. No tag files are written by the stand-in.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput output;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final Map<TagKey<T>, TagAppender<T>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.output = output;
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
    }

    /** Declares the provider's tags. */
    protected abstract void m_6577_(HolderLookup.Provider provider);

    /** The appender of a tag, made the first time it is asked for. */
    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return builders.computeIfAbsent(tag, key -> new TagAppender<>());
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return lookupProvider.thenAccept(provider -> {
            builders.clear();
            m_6577_(provider);
        });
    }

    @Override
    public String m_6055_() {
        return "Tags for " + registryKey.m_135782_();
    }

    /** Answers whether a provider declared a tag (used to copy block tags to item tags). */
    @FunctionalInterface
    public interface TagLookup<T> {
        boolean contains(TagKey<T> tag);
    }

    /** The entries being added to one tag. */
    public static class TagAppender<T> {
        protected final List<String> entries = new ArrayList<>();

        protected TagAppender() {
        }
    }
}
