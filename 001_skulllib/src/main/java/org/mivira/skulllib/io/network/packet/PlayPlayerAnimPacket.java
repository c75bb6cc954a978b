/*
 * Carries a request to play an animation on a player, in either direction: the target entity id,
 * the animation type id, the layer and type-specific animation data. Fields go on the wire as id,
 * type id, layer, data, and read must take them in that order, because the codec for the data is
 * picked from the type id just read. A client plays the animation on the matching player in its
 * level. A server plays it on the target player and then hands this same packet to
 * PlayerAnims.broadcastToTracking along with the sending player.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.codec.StreamCodec;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.anim.player.BasePlayerAnim;
import org.mivira.skulllib.server.anim.player.IPlayerAnim;
import org.mivira.skulllib.server.anim.player.PlayerAnimLayer;
import org.mivira.skulllib.server.anim.player.PlayerAnimType;
import org.mivira.skulllib.server.anim.player.PlayerAnims;

@PacketSide(side = Side.BOTH)
public final class PlayPlayerAnimPacket extends AbstractNetworkPacket<PlayPlayerAnimPacket> {

    private int entityId;
    private ResourceLocation typeId;
    /**
     * Stays null after read when the type id resolves to no type. The same lookup then fails again
     * in both execute methods, so a null value is never passed to play.
     */
    private IPlayerAnim animData;
    private PlayerAnimLayer layer;

    // === PACKET SYNC ===

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.typeId = buf.m_130281_();
        this.layer = PlayerAnimLayer.read(buf);

        // The type has to be resolved before the data can be decoded, since its stream codec
        // defines the remaining bytes. When it is null, those bytes are left unread.
        PlayerAnimType<?> type = PlayerAnims.getOrDefault(typeId);
        if (type != null) {
            this.animData = (IPlayerAnim) type.streamCodec().decode(buf);
            if (this.animData instanceof BasePlayerAnim baseAnim) {
                // The layer travels outside the animation data, so it is copied back onto
                // BasePlayerAnim instances here. Other IPlayerAnim implementations do not receive
                // it.
                baseAnim.layer = this.layer;
            }
        }
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130085_(this.typeId);
        // The order must mirror read: int id, type id, layer, then the data encoded by the type's
        // own codec.
        this.layer.write(buf);
        // Because the packet doesn't know which class type to use, it has to decay IPlayerAnim to just its interface and cast it to a stream codec to handle
        ((StreamCodec) (this.animData.getType().streamCodec())).encode(buf, this.animData);
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext ctx) {
        if (ctx.player != null && ctx.player.m_9236_().m_6815_(entityId) instanceof Player player) {
            // This is an unchecked cast, so it relies on the registry entry for typeId being the
            // type that decoded animData.
            PlayerAnimType<IPlayerAnim> type = (PlayerAnimType<IPlayerAnim>) PlayerAnims.getOrDefault(this.typeId);
            if (type != null) PlayerAnims.play(player, type, this.animData, this.layer, false);
        }
    }

    @Override
    protected void executeServer(@NotNull ServerPacketContext ctx) {
        if (ctx.player != null) {
            Player targetPlayer = null;

            // When a player targets itself, it is used directly and no level lookup is needed.
            if (ctx.player.m_19879_() == this.entityId) {
                targetPlayer = ctx.player;
            } else if (ctx.player.m_9236_().m_6815_(this.entityId) instanceof Player entityPlayer) {
                targetPlayer = entityPlayer;
            }

            // Only a ServerPlayer target is played and rebroadcast. An id that matches no player
            // does nothing.
            if (targetPlayer instanceof ServerPlayer serverPlayer) {
                PlayerAnimType<IPlayerAnim> type = (PlayerAnimType<IPlayerAnim>) PlayerAnims.getOrDefault(this.typeId);
                if (type != null) {
                    PlayerAnims.play(serverPlayer, type, this.animData, this.layer, false);
                    // The unchanged packet is forwarded, with the original sender passed alongside
                    // it.
                    PlayerAnims.broadcastToTracking(serverPlayer, this, ctx.player);
                }
            }
        }
    }

    // Constructors
    public PlayPlayerAnimPacket(int entityId, ResourceLocation typeId, IPlayerAnim animData, PlayerAnimLayer layer) {
        this.entityId = entityId;
        this.typeId = typeId;
        // write calls animData.getType() and layer.write, so both must be non-null for a packet
        // that will be sent.
        this.animData = animData;
        this.layer = layer;
    }

    // Blank constructor required for packets
    public PlayPlayerAnimPacket() { }
}
