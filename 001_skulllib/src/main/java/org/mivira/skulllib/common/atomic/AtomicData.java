package org.mivira.skulllib.common.atomic;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.UnaryOperator;

/**
 * A thread-safe wrapper for any mutable data type T using AtomicReference.
 *
 * @param <T> the type to wrap
 */
public class AtomicData<T> {
	/**
	 * compareAndSet compares by reference identity (==), not equals.
	 */
	private final AtomicReference<T> ref;
	
	public AtomicData(T initialValue) {
		this.ref = new AtomicReference<>(initialValue);
	}
	
	public T get() {
		return ref.get();
	}
	
	public void set(T value) {
		ref.set(value);
	}
	
	public T getAndSet(T value) {
		return ref.getAndSet(value);
	}
	
	public boolean compareAndSet(T expect, T update) {
		return ref.compareAndSet(expect, update);
	}
	
	/**
	 * Applies a function to the stored value atomically.
	 * Example: map.update(m -> { m.put(key, value); return m; });
	 */
	public void update(UnaryOperator<T> updater) {
		// The updater may run more than once under contention, and the resulting value is
		// discarded.
		ref.updateAndGet(updater);
	}
}
