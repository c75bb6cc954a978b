/*
 * Holds one physics body per terrain chunk, keyed by that chunk's key and added to or removed from
 * the storage's physics world. Because the map key and the spatial key are the same value, adding
 * a body for a chunk that already has one replaces it.
 */
package org.mivira.skulllib.server.rigidbody.body.manager;

import java.util.concurrent.ConcurrentHashMap;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainChunkBody;

/**
 * Manager for terrain chunk bodies.
 * Uses spatial partitioning for efficient chunk-based lookups.
 *
 * @see AbstractBodyManager
 */
@ToString
@EqualsAndHashCode
public final class TerrainBodyManager extends AbstractBodyManager<Long, TerrainChunkBody> {

    /**
     * The key passed to add should equal body.chunkKey(), since removeChunkBodies finds entries
     * through extractKey.
     */
    public TerrainBodyManager(@NotNull LevelRigidBodyStorage storage) {
        super(storage, new ConcurrentHashMap<>());
    }

    @Override
    @Contract(pure = true)
    protected void validate(@NotNull TerrainChunkBody body) {
    }

    @Override
    protected void addBody(@NotNull TerrainChunkBody body) throws Exception {
        // When mcBody() is null the chunk stays registered without a physics presence.
        if (body.mcBody() != null) {
            getStorage().world().addRigidBody(body.mcBody().getRaw());
        }
    }

    @Override
    protected void removeBody(@NotNull TerrainChunkBody body) throws Exception {
        if (body.mcBody() != null) {
            getStorage().world().removeRigidBody(body.mcBody().getRaw());
        }
    }

    @Override
    protected long extractChunkKey(@NotNull TerrainChunkBody body) {
        // The same value as extractKey, so removeChunkBodies(k) removes the body stored under key
        // k.
        return body.chunkKey();
    }

    @Override
    @NotNull
    protected Long extractKey(@NotNull TerrainChunkBody body) {
        return body.chunkKey();
    }

    @Override
    @Contract(pure = true)
    public void syncState() {
    }
}
