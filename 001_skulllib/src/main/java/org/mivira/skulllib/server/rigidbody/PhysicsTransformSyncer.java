/*
 * At the end of each server tick, walks the dynamic bodies of every active server-level storage
 * while holding that storage's physics lock. It compares each active body's current pose with the
 * pose last sent and groups the changed ones by chunk, then sends one batch packet per chunk to
 * the players tracking it. The last-sent poses are kept per level in syncTracker, keyed by body
 * id. An entry is created the first time a body is seen, entries for bodies no longer found are
 * pruned whenever m_46467_() is a multiple of 100, and the whole level map is dropped on unload.
 * POST-phase entity ticks are also forwarded to tickPhysics on physics entities.
 */
package org.mivira.skulllib.server.rigidbody;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import lombok.experimental.Accessors;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.mivira.skulllib.io.network.packet.PhysicsTransformBatchPacket;
import org.mivira.skulllib.server.event.EntityTickEvent;
import org.mivira.skulllib.server.event.TickPhase;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.DynamicRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftPhysicsEntity;
import org.mivira.skulllib.server.rigidbody.math.pose.PoseBuffer;

/**
 * Manages the synchronization of physics transforms between the server and clients.
 * Each server tick, changed transforms are batched per chunk and sent to the players
 * tracking that chunk, minimizing network overhead.
 */
@Mod.EventBusSubscriber(modid = "skulllib")
public final class PhysicsTransformSyncer {

    public static final PhysicsTransformSyncer INSTANCE = new PhysicsTransformSyncer();
    /**
     * Only processLevelSync and onLevelUnload touch this map; the per-level inner maps are plain
     * fastutil maps without their own locking.
     */
    private final Map<Level, Long2ObjectMap<SyncState>> syncTracker = new ConcurrentHashMap<>();




    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.@NotNull Unload event) {
        if (event.getLevel() instanceof Level level) {
            INSTANCE.syncTracker.remove(level);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.@NotNull ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // We iterate over active storages to process sync
            for (LevelRigidBodyStorage storage : PhysicsLevelManager.INSTANCE.getActiveStorages()) {
                // Storages of client levels are skipped, so updates go only from server to
                // clients.
                if (storage.level() instanceof ServerLevel serverLevel) {
                    INSTANCE.processLevelSync(serverLevel, storage);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityTick(@NotNull EntityTickEvent event) {
        if(event.phase == TickPhase.POST && event.entity instanceof MinecraftPhysicsEntity physics) {
            physics.tickPhysics();
        }
    }

    private void processLevelSync(@NotNull ServerLevel level, @NotNull LevelRigidBodyStorage storage) {
        Long2ObjectMap<SyncState> states = syncTracker.computeIfAbsent(level, k -> new Long2ObjectOpenHashMap<>());
        // Group updates by Chunk Long: (PackedChunkPos -> List<Entry>)
        // We use lists to avoid allocating new packets for every entity.
        Long2ObjectMap<List<PhysicsTransformBatchPacket.TransformEntry>> batches = new Long2ObjectOpenHashMap<>();
        // While physicsLock is held, other code that takes the same lock cannot change the body
        // map or the poses being copied. The packets are sent only after the lock is released.
        synchronized (storage.physicsLock()) {
            if (storage.dynamicBodies() != null) {
                for (BaseRigidBody baseBody : storage.dynamicBodies().getBodies().values()) {
                    if (baseBody instanceof DynamicRigidBody dynamicBody) {
                        // Inactive bodies keep their old SyncState, so when they move again they
                        // are compared against the last pose that was sent.
                        if (dynamicBody.isActive()) {
                            checkAndBatch(dynamicBody, states, batches);
                        }
                    }
                }
            }
        }
        // Cleanup states for removed bodies (periodically)
        if (level.m_46467_() % 100 == 0) {
            // Between prunes, a removed body's state stays in the map.
            states.keySet().removeIf(id -> storage.getDynamicBody(id) == null);
        }

        dispatchBatches(level, batches);
    }
    private void checkAndBatch(@NotNull DynamicRigidBody body,
                               @NotNull Long2ObjectMap<SyncState> states,
                               @NotNull Long2ObjectMap<List<PhysicsTransformBatchPacket.TransformEntry>> batches) {

        long id = body.id();
        // A new SyncState starts at the origin with the identity rotation, so a new body is sent
        // on its first check unless it lies within 0.01 of the origin and close to that rotation.
        SyncState state = states.computeIfAbsent(id, k -> new SyncState());
        // Current Physics State
        PoseBuffer.Pose currentPose = body.bodyTransform().current();
        Vector3f currentPos = currentPose.pos();
        Quaternionf currentRot = currentPose.rot();
        // Dirty Checking (moved more than 0.01 blocks, or rotation changed noticeably)
        // Check Position
        boolean dirty = false;
        // 0.0001 is 0.01 squared. For example, a move of 0.02 gives 0.0004, which marks the body
        // dirty. Rotation is only checked when position alone did not.
        if (state.lastPos().distanceSquared(currentPos) > 0.0001f) {
            dirty = true;
        } else {
            // Check Rotation
            float dot = Math.abs(
                    state.lastRot().x() * currentRot.x() +
                            state.lastRot().y() * currentRot.y() +
                            state.lastRot().z() * currentRot.z() +
                            state.lastRot().w() * currentRot.w()
            );

            if (dot < 0.999f) {
                dirty = true;
            }
        }
        if(dirty) {
            // The last state changes only when a transform is sent, so slow drift builds up until
            // it crosses a threshold instead of being lost.
            state.lastPos().set(currentPos);
            state.lastRot().set(currentRot);

            // Calculate Chunk Coordinates for Location Filtering
            int chunkX = (int) Math.floor(currentPos.x()) >> 4;
            int chunkZ = (int) Math.floor(currentPos.z()) >> 4;
            // The packed long is the grouping key, and dispatchBatches turns it back into a
            // ChunkPos.
            long chunkPos = ChunkPos.m_45589_(chunkX, chunkZ);

            // Add to batch to be dispatched to players tracking this chunk
            List<PhysicsTransformBatchPacket.TransformEntry> chunkBatch = batches.computeIfAbsent(chunkPos, k -> new ArrayList<>());

            // The entry holds copies of the float values, so later pose changes do not alter the
            // batch.
            chunkBatch.add(new PhysicsTransformBatchPacket.TransformEntry(
                    id,
                    currentPos.x(), currentPos.y(), currentPos.z(),
                    currentRot.x(), currentRot.y(), currentRot.z(), currentRot.w()
            ));
        }
    }
    private void dispatchBatches(@NotNull ServerLevel level, @NotNull Long2ObjectMap<List<PhysicsTransformBatchPacket.TransformEntry>> batches) {
        for (Long2ObjectMap.Entry<List<PhysicsTransformBatchPacket.TransformEntry>> entry : batches.long2ObjectEntrySet()) {
            List<PhysicsTransformBatchPacket.TransformEntry> chunkEntries = entry.getValue();
            // Lists are created only when an entry is added, so this is a guard rather than an
            // expected case.
            if (chunkEntries.isEmpty()) continue;

            PhysicsTransformBatchPacket packet = new PhysicsTransformBatchPacket()
                    .entries(chunkEntries);

            ChunkPos chunkPos = new ChunkPos(entry.getLongKey());
            packet.sendToTrackingChunk(level, chunkPos);
        }
    }

    /**
     * Fluent accessors lastPos() and lastRot() return the mutable vector and quaternion, which
     * checkAndBatch updates in place with set.
     */
    @Data
    @Accessors(fluent = true)
    private static class SyncState {
        private final Vector3f lastPos = new Vector3f();
        private final Quaternionf lastRot = new Quaternionf();
    }


    private PhysicsTransformSyncer() {
        /* void */
    }


}
