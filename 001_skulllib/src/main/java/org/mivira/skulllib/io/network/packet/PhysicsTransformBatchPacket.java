/*
 * Sends the server's rigid-body transforms to clients in one batch and applies them to the client
 * copies. Each TransformEntry holds a body id, a position and a rotation quaternion. write() emits
 * the entry count and then each entry as one long and seven floats, and read() rebuilds the list
 * in that order. executeClient() looks up each id in the client level's LevelRigidBodyStorage,
 * updates the DynamicRigidBody transform and moves an owning entity to match.
 * sendToTrackingChunk() delivers the batch to clients tracking one chunk.
 */
package org.mivira.skulllib.io.network.packet;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.PhysicsLevelManager;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.body.DynamicRigidBody;
import org.mivira.skulllib.server.rigidbody.body.EntityRigidBody;

@PacketSide(side = Side.CLIENT)
@Getter
@Setter
@Accessors(fluent = true)
public final class PhysicsTransformBatchPacket extends AbstractNetworkPacket<PhysicsTransformBatchPacket> {

    /**
     * Starts empty so that a packet made with the default constructor can be filled through the
     * fluent entries() accessor before sending.
     */
    private List<TransformEntry> entries = new ArrayList<>();

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130130_(entries.size());
        for (TransformEntry entry : entries) {
            buf.writeLong(entry.id());
            buf.writeFloat(entry.x());
            buf.writeFloat(entry.y());
            buf.writeFloat(entry.z());
            buf.writeFloat(entry.qx());
            buf.writeFloat(entry.qy());
            buf.writeFloat(entry.qz());
            buf.writeFloat(entry.qw());
        }
    }

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // A count of zero yields an empty list, and executeClient() then changes nothing.
        this.entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new TransformEntry(buf.readLong(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
        }
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext ctx) {
        // The client's current level is read from Minecraft, not from the context. If no level is
        // loaded, or the level has no physics storage, the whole batch is dropped.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(level);
        if (storage == null) {
            return;
        }

        for (TransformEntry entry : entries) {
            // Unknown ids and bodies that are not dynamic are skipped, so one stale entry does not
            // stop the rest of the batch.
            BaseRigidBody baseBody = storage.getDynamicBody(entry.id());
            if (baseBody == null || !(baseBody instanceof DynamicRigidBody dynamicBody)) {
                continue;
            }
            Vector3f pos = new Vector3f(entry.x(), entry.y(), entry.z());
            // The JOML constructor takes x, y, z, w, which matches the qx, qy, qz, qw order of the
            // entry.
            Quaternionf rot = new Quaternionf(entry.qx(), entry.qy(), entry.qz(), entry.qw());
            dynamicBody.bodyTransform().update(pos, rot);

            if (dynamicBody instanceof EntityRigidBody entityRigidBody && entityRigidBody.owner() != null) {
                Entity mcEntity = entityRigidBody.owner();
                if (mcEntity == null) continue;
                // Body position is the center; entity position is at the bottom of its bounding box
                double newY = entry.y() - mcEntity.m_20191_().m_82376_() * 0.5;
                // x and z pass through unchanged; only y is shifted.
                mcEntity.m_6034_(entry.x(), newY, entry.z());
            }
        }
    }

    public void sendToTrackingChunk(@NotNull ServerLevel level, @NotNull ChunkPos chunkPos) {
        // The supplier passes the chunk's x and z to level.m_6325_, and TRACKING_CHUNK sends only
        // to players tracking that chunk.
        SkullLIB.NETWORK.getChannel().send(PacketDistributor.TRACKING_CHUNK.with(() -> level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_)), this);
    }

    /**
     * Lombok generates fluent getters such as id() and chainable setters. The field order fixes
     * the all-args constructor order that read() relies on.
     */
    @Data
    @Accessors(fluent = true, chain = true)
    @AllArgsConstructor
    public static class TransformEntry {

        /**
         * Looked up with LevelRigidBodyStorage.getDynamicBody on the client.
         */
        private long id;
        private float x, y, z;
        private float qx, qy, qz, qw;

    }
}
