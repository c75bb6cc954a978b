/*
 * Wraps one chunk's compiled terrain collision shape as a rigid body with zero mass. It also keeps
 * the chunk position, the packed chunk key and the per-section collision caches the shape was
 * built from. The constructor creates the underlying body with mass forced to zero and binds it
 * back to this object, so the body can be registered as soon as it is constructed.
 */
package org.mivira.skulllib.server.rigidbody.terrain;

import com.bulletphysics.collision.shapes.CollisionShape;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.ChunkPos;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;

public final class TerrainChunkBody extends BaseRigidBody {
    private final ChunkPos chunkPos;
    private final long chunkKey;
    private final Map<Integer, TerrainCache> subRegionCaches;

    public TerrainChunkBody(
            @NotNull LevelRigidBodyStorage storage, long id, @NotNull UUID uuid,
            @NotNull ChunkPos chunkPos, long chunkKey,
            @NotNull Map<Integer, TerrainCache> subRegionCaches,
            @NotNull CollisionShape terrainShape
    ) {
        super(storage, id, uuid);
        this.chunkPos = chunkPos;
        this.chunkKey = chunkKey;
        // The map is stored as given; the manager passes a fresh copy, so later section rebuilds
        // do not alter a body that is already registered.
        this.subRegionCaches = subRegionCaches;

        // Terrain is static: zero mass
        this.mcBody = MinecraftRigidBody.create(terrainShape, data -> data.setMass(0.0f));
        this.mcBody.bindEntity(this);
    }

    public ChunkPos chunkPos() {
        return chunkPos;
    }

    public long chunkKey() {
        return chunkKey;
    }

    public Map<Integer, TerrainCache> subRegionCaches() {
        return subRegionCaches;
    }
}
