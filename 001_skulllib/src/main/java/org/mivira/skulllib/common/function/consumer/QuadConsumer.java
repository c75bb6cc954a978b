/*
 * Four-argument counterpart of Consumer: accepts values and returns no result.
 */
package org.mivira.skulllib.common.function.consumer;

@FunctionalInterface
public interface QuadConsumer<A, B, C, D> {
	void accept(A a, B b, C c, D d);
}
