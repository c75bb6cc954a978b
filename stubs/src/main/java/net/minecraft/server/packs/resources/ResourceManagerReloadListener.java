// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManagerReloadListener, written for SkullLIB from the mod's calls.
// A reload listener with nothing to prepare: it waits at the barrier, then reloads on the game executor.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    /** Reloads from the resource manager. */
    void m_6213_(ResourceManager resourceManager);

    @Override
    default CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                           ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                           Executor backgroundExecutor, Executor gameExecutor) {
        return barrier.m_6769_(Boolean.TRUE).thenRunAsync(() -> m_6213_(resourceManager), gameExecutor);
    }
}
