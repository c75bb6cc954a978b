package org.mivira.skulllib.io.network.packet;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.INetworkEntity;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;

/**
 * Packet handled on the server that carries an arbitrary event to a specific entity.
 *
 * <p>The {@link #writer} callback is invoked once during {@link #write} to
 * serialize the event payload. {@link #read} copies the remaining bytes into
 * {@link #payload}; on execution those bytes are wrapped in a new
 * {@link ExtendedFriendlyByteBuf} and passed to
 * {@link INetworkEntity#onEntityEvent} together with the event name.
 */
@PacketSide(side = Side.SERVER)
public final class ServerEntityEventPacket extends AbstractNetworkPacket<ServerEntityEventPacket> {

  private int entityId;
  private String name;
  private Consumer<ExtendedFriendlyByteBuf> writer;
  private byte[] payload;

  /**
   * @param entityId entity integer id
   * @param name event name
   * @param writer serializer called during {@link #write}
   */
  public ServerEntityEventPacket(final int entityId, final String name, @NotNull final Consumer<ExtendedFriendlyByteBuf> writer) {
    this.entityId = entityId;
    this.name = name;
    this.writer = writer;
  }

  @Override
  protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
    // Field order here must match read: entity id first, then name, then the writer's payload.
    buf.m_130130_(this.entityId);
    buf.m_130070_(this.name);
    // The writer's bytes must come last, because read treats everything after the name as payload.
    this.writer.accept(buf);
  }

  @Override
  protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
    this.entityId = buf.m_130242_();
    this.name = buf.m_130277_();
    // Copies all remaining bytes after the name; a writer that writes nothing gives a zero-length
    // payload.
    this.payload = new byte[buf.readableBytes()];
    buf.readBytes(this.payload);
  }

  @Override
  protected void executeServer(@NotNull ServerPacketContext ctx) {
    // With no level, or an entity that is missing or not an INetworkEntity, the event is dropped
    // without error.
    if (ctx.level != null) {
      Entity entity = ctx.level.m_6815_(this.entityId);
      if (entity instanceof INetworkEntity eventEntity) {
        // Wraps the payload array in a fresh buffer so each execution reads it from the start.
        final ExtendedFriendlyByteBuf tempBuf = new ExtendedFriendlyByteBuf(Unpooled.wrappedBuffer(this.payload));
        try {
          eventEntity.onEntityEvent(this.name, tempBuf, ctx);
        } finally {
          // Released in finally so the wrapper is freed even if onEntityEvent throws.
          tempBuf.release();
        }
      }
    }
  }

  // --- Receive constructor ---

  public ServerEntityEventPacket() {
    // default constructor required for decoding
  }
}
