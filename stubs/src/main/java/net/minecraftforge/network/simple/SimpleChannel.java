// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel, written for SkullLIB from the mod's
// calls. A named channel of indexed messages: send encodes the message and writes it, framed with the
// channel name, to the target connections; the other end's decoder hands the frame back to receive.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.LoopbackConnections;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final IndexedMessageCodec codec = new IndexedMessageCodec();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        codec.add(index, messageType, encoder, decoder, messageConsumer);
    }

    /** Client side: sends to the server over the client's connection. */
    public <M> void sendToServer(M message) {
        sendTo(message, Minecraft.m_91087_().m_91403_().m_104910_());
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        target.connections().forEach(connection -> sendTo(message, connection));
    }

    private <M> void sendTo(M message, Connection connection) {
        FriendlyByteBuf payload = new FriendlyByteBuf(Unpooled.buffer());
        codec.build(message, payload);
        LoopbackConnections.sendFrame(connection, name, payload);
    }

    /** Called by the receiving end's decoder with the frame's payload. */
    public void receive(FriendlyByteBuf payload, Supplier<NetworkEvent.Context> context) {
        codec.consume(payload, -1, context);
    }

    @Override
    public String toString() {
        return "SimpleChannel[" + name + "]";
    }

    /** Host side: the message types registered on this channel, in index order. */
    public java.util.List<Class<?>> getMessageTypes() {
        return codec.messageTypes();
    }
}
