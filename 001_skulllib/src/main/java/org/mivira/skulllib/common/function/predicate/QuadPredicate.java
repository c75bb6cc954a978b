/*
 * Four-argument counterpart of Predicate, returning one boolean test result.
 */
package org.mivira.skulllib.common.function.predicate;

@FunctionalInterface
public interface QuadPredicate<A, B, C, D> {
	boolean test(A a, B b, C c, D d);
}
