package org.mivira.skulllib.common.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * A thread-safe generic cache container for storing and retrieving any computed values.
 * Values are cached using their keys and only computed once.
 */
public final class Cache {
	/**
	 * One global map for all callers, so equal keys from different callers share one entry.
	 */
	private static final ConcurrentMap<Object, Object> CACHE = new ConcurrentHashMap<>();
	
	private Cache() {}
	
	@SuppressWarnings("unchecked")
	public static <T> T get(@NotNull Object key, @NotNull Supplier<T> supplier) {
		// A null from the supplier stores nothing, so the next call recomputes it. The supplier
		// must not modify CACHE itself.
		return (T) CACHE.computeIfAbsent(key, k -> supplier.get());
	}
	
	/**
	 * Every entry is dropped, and later calls compute their values again.
	 */
	public static void reset() {
		CACHE.clear();
	}
}
