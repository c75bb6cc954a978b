/*
 * Asks the other side to stop a player's animation, either on one layer or on every layer. Fields
 * are written as entity id, layer in its compact form, then the stopAll flag, and read back in
 * that order. Both sides look the entity up in the acting player's level and call
 * PlayerAnims.stopAll or PlayerAnims.stop. The server side acts only locally and does not
 * rebroadcast.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.anim.player.PlayerAnimLayer;
import org.mivira.skulllib.server.anim.player.PlayerAnims;

@PacketSide(side = Side.BOTH)
public final class StopPlayerAnimPacket extends AbstractNetworkPacket<StopPlayerAnimPacket> {

    private int entityId;
    private PlayerAnimLayer layer;
    private boolean stopAll;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // readFast yields an Optional, and an empty one becomes a null layer. That is harmless
        // when stopAll is true, because the layer is then ignored.
        this.layer = PlayerAnimLayer.readFast(buf).orElse(null);
        this.stopAll = buf.readBoolean();
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        // The layer is written even when stopAll is true, so it must still be non-null at send
        // time.
        this.layer.writeFast(buf);
        buf.writeBoolean(this.stopAll);
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext ctx) {
        if (ctx.player != null && ctx.player.m_9236_().m_6815_(this.entityId) instanceof Player player) {
            if (stopAll) PlayerAnims.stopAll(player); else PlayerAnims.stop(player, this.layer);
        }
    }

    @Override
    protected void executeServer(@NotNull ServerPacketContext ctx) {
        // Unlike the play packet, there is no self-id shortcut here and no broadcast to tracking
        // players.
        if (ctx.player != null && ctx.player.m_9236_().m_6815_(this.entityId) instanceof Player targetPlayer) {
            if (stopAll) PlayerAnims.stopAll(targetPlayer); else PlayerAnims.stop(targetPlayer, this.layer);
        }
    }


    // Constructors
    public StopPlayerAnimPacket(int entityId, PlayerAnimLayer layer, boolean stopAll) {
        this.entityId = entityId;
        this.layer = layer;
        this.stopAll = stopAll;
    }

    // Blank constructor required for packets
    public StopPlayerAnimPacket() { }
}
