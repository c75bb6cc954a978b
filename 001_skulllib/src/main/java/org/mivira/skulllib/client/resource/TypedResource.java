package org.mivira.skulllib.client.resource;

import java.lang.ref.WeakReference;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a type-safe, asynchronous resource with a weakly cached future.
 *
 * <p>
 * This class wraps a {@link ResourceLocation} and provides an abstraction over
 * asynchronous resource loading using {@link CompletableFuture}. The loading future
 * is reused for as long as it remains reachable.
 * </p>
 *
 * @param <T> the type of the resource.
 */
public class TypedResource<T> {

    private final ResourceLocation location;
    private final Class<T> type;
    /**
     * volatile so a reference stored by one thread is seen by others. The check and store in
     * getAsync are separate steps, so callers racing on an empty cache can each start their own
     * load, and the last store is kept.
     */
    private volatile WeakReference<CompletableFuture<T>> cached;

    /**
     * Constructs a typed resource with the given location and type.
     *
     * @param loc
     *            the resource location.
     * @param type
     *            the expected type of the resource (non-null).
     */
    public TypedResource(@NotNull final ResourceLocation loc, @NotNull final Class<T> type) {
        this.location = loc;
        this.type = type;
        // Starts as an empty reference so the first getAsync call always runs the loader.
        this.cached = new WeakReference<>(null);
    }

    /**
     * Returns the cached future for the resource if it exists, or asynchronously
     * loads it using the provided supplier.
     *
     * <p>
     * If the future has been garbage-collected or was never initialized, the
     * supplier will be executed on the given executor to load the resource.
     * </p>
     *
     * @param loader
     *            the loader function providing the resource.
     * @param executor
     *            the executor to use for asynchronous execution.
     * @return a {@link CompletableFuture} resolving to the resource.
     */
    @NotNull
    public CompletableFuture<T> getAsync(@NotNull final Supplier<T> loader, @NotNull final Executor executor) {
        // Only a weak reference holds the future. Once no caller keeps it, it can be collected,
        // and the next call runs the loader again. A failed future stays cached while reachable,
        // so the load is not retried until then.
        CompletableFuture<T> future = cached.get();
        if (future == null) {
            future = CompletableFuture.supplyAsync(loader, executor);
            cached = new WeakReference<>(future);
        }
        return future;
    }

    /**
     * Returns the resource, loading it if necessary and blocking until it is available.
     */
    public T get(Supplier<T> loader, @NotNull Executor executor) {
        // Blocks the calling thread until loading ends. A loader exception surfaces as a
        // CompletionException from join.
        return getAsync(loader, executor).join();
    }

    /** @return the associated resource location. */
    public ResourceLocation getLocation() { return location; }

    /** @return the expected type of the resource. */
    public Class<T> getType() { return type; }
}
