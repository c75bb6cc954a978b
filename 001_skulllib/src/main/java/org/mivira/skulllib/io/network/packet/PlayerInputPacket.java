/*
 * Forwards one key input from a client to the entity returned by the player's m_20201_(). The Key
 * and InputType travel as single ordinal bytes. executeServer() acts only when player.m_20159_()
 * is true and that entity implements Inputable.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.input.InputType;
import org.mivira.skulllib.io.input.Inputable;
import org.mivira.skulllib.io.input.Key;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;

@PacketSide(side = Side.SERVER)
public final class PlayerInputPacket extends AbstractNetworkPacket<PlayerInputPacket> {

    private Key key;
    private InputType type;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        byte keyIndex = buf.readByte();
        byte typeIndex = buf.readByte();
        Key[] keys = Key.values();
        InputType[] types = InputType.values();
        // Out-of-range bytes become null instead of throwing. Example: ordinal 200 is written as a
        // byte and read back as -56, which fails the >= 0 check.
        this.key = keyIndex >= 0 && keyIndex < keys.length ? keys[keyIndex] : null;
        this.type = typeIndex >= 0 && typeIndex < types.length ? types[typeIndex] : null;
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.writeByte(key.ordinal());
        buf.writeByte(type.ordinal());
    }

    @Override
    protected void executeServer(@NotNull ServerPacketContext ctx) {
        // A null from an unknown ordinal ends handling before the player is touched.
        if (this.key == null || this.type == null) return;
        ServerPlayer player = ctx.player;
        if (player == null || !player.m_20159_()) return;
        // Entities that do not implement Inputable silently ignore the input.
        if (!(player.m_20201_() instanceof Inputable inputable)) return;
        inputable.handleInput(this.key, this.type);
    }

    public PlayerInputPacket(Key key, InputType type) {
        this.key = key;
        this.type = type;
    }

    public PlayerInputPacket() {
    }
}
