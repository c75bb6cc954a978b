// Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener, written for SkullLIB from the mod's calls.
// Something reloaded with the resources: it prepares off-thread, waits at the barrier, then applies.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    /** Runs one reload; the returned future completes once the listener has applied its data. */
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                    ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                    Executor backgroundExecutor, Executor gameExecutor);

    /** The point every listener's preparation reaches before any of them applies. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> m_6769_(T preparedData);
    }
}
