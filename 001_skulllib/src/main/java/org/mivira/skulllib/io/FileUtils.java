package org.mivira.skulllib.io;

/**
 * Utility class.
 */
public final class FileUtils {
    /**
     * This is a utility class and cannot be instantiated.
     *
     * @throws UnsupportedOperationException always
     */
    private FileUtils() {
        // Throws even when called through reflection, so no instance can exist.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }


}
