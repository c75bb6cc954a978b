/*
 * Three-argument counterpart of Predicate, returning one boolean test result.
 */
package org.mivira.skulllib.common.function.predicate;

@FunctionalInterface
public interface TriPredicate<A, B, C> {
	boolean test(A a, B b, C c);
}
