/*
 * Holds no members yet. Its private constructor throws, which blocks creating an instance even by
 * reflection.
 */
package org.mivira.skulllib.core.init;

@SuppressWarnings("unused")
public final class SLIBBlockStateProperties {
    private SLIBBlockStateProperties() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
