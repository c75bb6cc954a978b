/*
 * Three-argument counterpart of Consumer, accepting values with no result returned.
 */
package org.mivira.skulllib.common.function.consumer;

@FunctionalInterface
public interface TriConsumer<A, B, C> {
	void accept(A a, B b, C c);
}
