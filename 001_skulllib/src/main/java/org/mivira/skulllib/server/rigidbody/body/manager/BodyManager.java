package org.mivira.skulllib.server.rigidbody.body.manager;

import org.jetbrains.annotations.Nullable;

/**
 * Common interface for managing rigid bodies.
 *
 * @param <K> Key type (e.g., Integer, Long)
 * @param <V> Body type
 */
public interface BodyManager<K, V> {

    /**
     * Adds a mcBody to the manager.
     *
     * @param key The key to associate with the mcBody
     * @param body The mcBody to add
     */
    void add(@Nullable K key, @Nullable V body);

    /**
     * Removes a mcBody from the manager.
     *
     * @param key The key of the mcBody to remove
     */
    void remove(@Nullable K key);

    /**
     * Retrieves a mcBody by its key.
     *
     * @param key The key of the mcBody
     * @return The mcBody, or null if not found
     */
    V get(@Nullable K key);

    /**
     * Clears all bodies from the manager.
     */
    void clear();

    /**
     * Synchronizes the state of all managed bodies.
     */
    void syncState();
}
