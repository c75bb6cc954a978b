// Stand-in for Minecraft's net.minecraft.network.Connection, written for SkullLIB from the mod's calls.
// One end of a network connection, and the netty handler at the end of its channel's pipeline: the direction of
// the packets it receives and its channel. There are no sockets here; until the host links the connection into
// a channel, channel() is a lone EmbeddedChannel that queues what is written to it.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.network.protocol.PacketFlow;

public class Connection extends ChannelInboundHandlerAdapter {
    private final PacketFlow receiving;
    private volatile Channel channel = new EmbeddedChannel();

    /** A connection that receives packets travelling in the given direction. */
    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    /** Takes the channel this handler becomes active on. */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        this.channel = ctx.channel();
    }

    /** Sets the channel this connection writes to (the host's loopback link). */
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /** The direction of the packets this end receives. */
    public PacketFlow getDirection() {
        return receiving;
    }

    public Channel channel() {
        return channel;
    }
}
