/*
 * Function from three arguments to a single result of type R.
 */
package org.mivira.skulllib.common.function.supplier;

@FunctionalInterface
public interface TriSupplier<A, B, C, R> {
	R get(A a, B b, C c);
}
