/*
 * Carries a punch on a physics body from a client to the server: a target entity id, the hit
 * position and the look direction. write() emits one int followed by six doubles, hit position x,
 * y, z and then look vector x, y, z. read() must consume them in that same order.
 */
package org.mivira.skulllib.io.network.packet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;

@PacketSide(side = Side.SERVER)
@NoArgsConstructor
@Getter
public final class PhysicsBodyPunchPacket extends AbstractNetworkPacket<PhysicsBodyPunchPacket> {

    /**
     * Sent as a plain four-byte int with writeInt and readInt, not through the buffer's m_130130_
     * used by the other packets.
     */
    private int entityId;
    private Vec3 hitPos;
    private Vec3 lookVector;

    public PhysicsBodyPunchPacket(int entityId, Vec3 hitPos, Vec3 lookVector) {
        this.entityId = entityId;
        this.hitPos = hitPos;
        this.lookVector = lookVector;
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeDouble(hitPos.f_82479_);
        buf.writeDouble(hitPos.f_82480_);
        buf.writeDouble(hitPos.f_82481_);
        buf.writeDouble(lookVector.f_82479_);
        buf.writeDouble(lookVector.f_82480_);
        buf.writeDouble(lookVector.f_82481_);
    }

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // Java evaluates constructor arguments left to right, so the three reads fill x, y and z
        // in the order write() emitted them; the same holds for the look vector on the next line.
        this.hitPos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.lookVector = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    protected void executeServer(@NotNull ServerPacketContext ctx) {
    }
}
