// Stand-in for Minecraft's net.minecraft.server.packs.resources.SimplePreparableReloadListener, written for SkullLIB from the mod's calls.
// A reload listener in two steps: prepare a value off the game thread, then apply it on the game thread.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    @Override
    public final CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                                 ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                                 Executor backgroundExecutor, Executor gameExecutor) {
        return CompletableFuture.supplyAsync(() -> m_5944_(resourceManager, preparationsProfiler), backgroundExecutor)
                .thenCompose(barrier::m_6769_)
                .thenAcceptAsync(prepared -> m_5787_(prepared, resourceManager, reloadProfiler), gameExecutor);
    }

    /** Reads what the resources hold, off the game thread. */
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);

    /** Takes the prepared value into use, on the game thread. */
    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);
}
