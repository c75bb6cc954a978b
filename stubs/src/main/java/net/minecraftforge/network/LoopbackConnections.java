// Part of the stand-in host (Forge's network layer as SkullLIB uses it): links the server's and the client's
// Connection through two in-memory netty channels. A frame written on one end is read by the other end's
// pipeline: "decoder" turns it back into the channel's payload and hands it to the channel with a
// NetworkEvent.Context; "packet_handler" is the Connection, so handlers added before "decoder" (the mod's
// gateway) see every frame first.
package net.minecraftforge.network;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.filters.NetworkFilters;
import net.minecraftforge.network.simple.SimpleChannel;

public final class LoopbackConnections {
    private static final Map<Connection, ServerPlayer> PLAYERS = new WeakHashMap<>();

    private LoopbackConnections() {
    }

    /** The two ends of one link: the server's connection to the player, and the client's to the server. */
    public record Link(Connection server, Connection client) {
    }

    /** Host side: connects a player's client and the server. */
    public static Link connect(ServerPlayer player) {
        Connection server = new Connection(PacketFlow.SERVERBOUND);
        Connection client = new Connection(PacketFlow.CLIENTBOUND);
        EmbeddedChannel serverChannel = channel(server, NetworkDirection.PLAY_TO_SERVER);
        EmbeddedChannel clientChannel = channel(client, NetworkDirection.PLAY_TO_CLIENT);
        serverChannel.pipeline().addFirst("loopback", new Forward(clientChannel));
        clientChannel.pipeline().addFirst("loopback", new Forward(serverChannel));
        synchronized (PLAYERS) {
            PLAYERS.put(server, player);
        }
        NetworkFilters.injectIfNecessary(server);
        NetworkFilters.injectIfNecessary(client);
        return new Link(server, client);
    }

    static ServerPlayer playerOf(Connection connection) {
        synchronized (PLAYERS) {
            return PLAYERS.get(connection);
        }
    }

    private static EmbeddedChannel channel(Connection connection, NetworkDirection receiving) {
        EmbeddedChannel channel = new EmbeddedChannel();
        channel.pipeline().addLast("decoder", new Decoder(connection, receiving));
        channel.pipeline().addLast("packet_handler", connection);
        connection.setChannel(channel);
        return channel;
    }

    /** Writes one frame: the channel name, then the payload. */
    public static void sendFrame(Connection connection, ResourceLocation channel, ByteBuf payload) {
        byte[] name = channel.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuf frame = Unpooled.buffer(2 + name.length + payload.readableBytes());
        frame.writeShort(name.length).writeBytes(name).writeBytes(payload);
        payload.release();
        connection.channel().writeAndFlush(frame);
    }

    private static final class Forward extends ChannelOutboundHandlerAdapter {
        private final EmbeddedChannel peer;

        Forward(EmbeddedChannel peer) {
            this.peer = peer;
        }

        @Override
        public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
            peer.pipeline().fireChannelRead(msg);
            promise.setSuccess();
        }
    }

    private static final class Decoder extends ChannelInboundHandlerAdapter {
        private final Connection connection;
        private final NetworkDirection direction;

        Decoder(Connection connection, NetworkDirection direction) {
            this.connection = connection;
            this.direction = direction;
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof ByteBuf frame)) {
                ctx.fireChannelRead(msg);
                return;
            }
            try {
                byte[] name = new byte[frame.readUnsignedShort()];
                frame.readBytes(name);
                ResourceLocation id = new ResourceLocation(new String(name, StandardCharsets.UTF_8));
                SimpleChannel channel = NetworkRegistry.findChannel(id);
                if (channel == null) {
                    throw new IllegalStateException("Frame for unknown channel " + id);
                }
                NetworkEvent.Context context = new NetworkEvent.Context(connection, direction, -1);
                context.setPacketDispatcher(channel);
                channel.receive(new FriendlyByteBuf(frame), () -> context);
            } finally {
                frame.release();
            }
        }
    }
}
