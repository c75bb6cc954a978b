/*
 * Client-bound packet that delivers a named event with free-form data to an entity. The sender
 * passes a writer that appends its data after the int and the name. The receiver keeps every
 * remaining byte unparsed and, for an INetworkEntity, hands them to onEntityEvent in a fresh
 * buffer, leaving the parsing to the entity.
 */
package org.mivira.skulllib.io.network.packet;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.INetworkEntity;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;

@PacketSide(side = Side.CLIENT)
public final class ClientEntityEventPacket extends AbstractNetworkPacket<ClientEntityEventPacket> {

    private int entityId;
    private String name;
    /**
     * Set only on the sending side; a decoded instance has a null writer and uses payload instead.
     */
    private Consumer<ExtendedFriendlyByteBuf> writer;
    private byte[] payload;

    public ClientEntityEventPacket(int entityId, String name, @NotNull Consumer<ExtendedFriendlyByteBuf> writer) {
        this.entityId = entityId;
        this.name = name;
        this.writer = writer;
    }
    
    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130070_(name);
        // Usa il Consumer per scrivere i dati speciali
        writer.accept(buf);
    }
    
    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.name = buf.m_130277_();
        // Takes every byte after the name, so the writer's data must be the last thing written.
        this.payload = new byte[buf.readableBytes()];
        buf.readBytes(payload); // Caricamento veloce dei byte grezzi
    }
    
    @Override
    protected void executeClient(@NotNull ClientPacketContext ctx) {
        if (ctx.getLevel() == null) return;
        Entity entity = ctx.getLevel().m_6815_(entityId);
        if (entity instanceof INetworkEntity eventEntity) {
            // Crea un buffer temporaneo dai byte ricevuti per permettere le letture
            ExtendedFriendlyByteBuf tempBuf = new ExtendedFriendlyByteBuf(Unpooled.wrappedBuffer(payload));
            try {
                eventEntity.onEntityEvent(name, tempBuf, ctx);
            } finally {
                // release runs even when onEntityEvent throws.
                tempBuf.release();
            }
        }
    }
    
    public ClientEntityEventPacket() {}
    
}
