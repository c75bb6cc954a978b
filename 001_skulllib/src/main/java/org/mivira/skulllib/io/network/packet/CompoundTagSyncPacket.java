/*
 * Client-bound packet that deep-merges an NBT tag into an entity's mod data. On receipt, if the
 * entity is IEntityData, its getModEntityData tag is wrapped in ExtendedCompoundTag and the
 * received tag is merged into it.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.tag.ExtendedCompoundTag;
import org.mivira.skulllib.server.tag.IEntityData;

@PacketSide(side = Side.CLIENT)
public final class CompoundTagSyncPacket extends AbstractNetworkPacket<CompoundTagSyncPacket> {

    private int entityId;
    private CompoundTag tag;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        // The id goes as a fixed four-byte readInt and writeInt pair, unlike the other packets
        // here, so read and write must change together.
        this.entityId = buf.readInt();
        this.tag = buf.m_130260_();
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.m_130079_(tag);
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext ctx) {
        // A missing level or an entity that isn't IEntityData drops the tag.
        if (ctx.getLevel() == null) return;
        Entity entity = ctx.getLevel().m_6815_(entityId);
        if (entity instanceof IEntityData data) {
            ExtendedCompoundTag ext = ExtendedCompoundTag.wrap(data.getModEntityData());
            ext.deepMerge(this.tag);
        }
    }

    public CompoundTagSyncPacket(int entityId, CompoundTag tag) {
        this.entityId = entityId;
        this.tag = tag;
    }

    public CompoundTagSyncPacket() {}
}
