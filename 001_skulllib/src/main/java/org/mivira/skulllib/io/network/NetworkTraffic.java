/*
 * Keeps a priority-ordered list of named pipeline hooks and applies them to a connection's netty
 * pipeline. inject runs only once a "packet_handler" is present, and then runs each hook whose
 * name is not yet a handler in the pipeline. The built-in gateway hook places a Handler before
 * "decoder". That Handler catches inbound buffers starting with PacketDefragmenter.PACKET_MAGIC,
 * feeds them to its own PacketDefragmenter and passes each reassembled payload to
 * SkullLIB.NETWORK.handleFragmentedPacket. Every other message continues down the pipeline
 * unchanged.
 */
package org.mivira.skulllib.io.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.Util;
import net.minecraft.network.Connection;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;

public final class NetworkTraffic {

    static List<Entry> ENTRIES = Util.m_137469_(new CopyOnWriteArrayList<>(), list -> {
        // No-op entry at priority 100; the list is sorted ascending, so it comes after the gateway
        // at -100.
        list.add(new Entry("forge:vanilla_filter", (conn, pipeline) -> {}, 100));
        list.add(new Entry("skulllib:gateway", (conn, pipeline) -> {
            // Added only when the pipeline has a "decoder"; the handler is named after the entry
            // id, which inject checks so it is not added twice.
            if (pipeline.get("decoder") != null) {
                pipeline.addBefore("decoder", "skulllib:gateway", new Handler());
            }
        }, -100));
        list.sort(Comparator.comparingInt(Entry::priority));
    });

    public static void register(@NotNull String id, @NotNull BiConsumer<Connection, ChannelPipeline> factory, int priority) {
        ENTRIES.add(new Entry(id, factory, priority));
        // Re-sorted after each addition so inject walks entries from lowest to highest priority.
        ENTRIES.sort(Comparator.comparingInt(Entry::priority));
    }

    public static void inject(@NotNull Connection connection) {
        ChannelPipeline pipeline = connection.channel().pipeline();
        if (pipeline.get("packet_handler") == null) return;

        for (Entry entry : ENTRIES) {
            try {
                // A hook that throws is skipped silently and the remaining hooks still run.
                if (pipeline.get(entry.id()) == null) {
                    entry.factory().accept(connection, pipeline);
                }
            } catch (Exception ignored) {}
        }
    }

    private NetworkTraffic() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    private static class Handler extends ChannelInboundHandlerAdapter {
        private final PacketDefragmenter defragmenter = new PacketDefragmenter();
        /**
         * Reused output list for the defragmenter; cleared after every fragment read.
         */
        private final List<Object> out = new ArrayList<>();

        @Override
        public void channelRead(@NotNull ChannelHandlerContext ctx, @NotNull Object msg) throws Exception {
            boolean handled = false;
            if (msg instanceof ByteBuf buf && buf.readableBytes() >= 4) {
                // getInt peeks without moving the reader index, so an unmatched buffer passes on
                // intact.
                int signature = buf.getInt(buf.readerIndex());
                if (signature == PacketDefragmenter.PACKET_MAGIC) {
                    handled = true;
                    defragmenter.decodePublic(ctx, buf, out);
                    for (Object o : out) {
                        if (o instanceof ByteBuf assembled) {
                            // Without a Connection under "packet_handler" the reassembled buffer
                            // cannot be dispatched and is released here.
                            Connection connection = (Connection) ctx.pipeline().get("packet_handler");
                            if (connection != null) {
                                SkullLIB.NETWORK.handleFragmentedPacket(connection, assembled);
                            } else {
                                assembled.release();
                            }
                        }
                    }
                    out.clear();
                    // Released here because it is not passed further down the pipeline; the
                    // defragmenter copied out the chunk it needed.
                    buf.release();
                }
            }
            if (!handled) super.channelRead(ctx, msg);
        }

        @Override
        public void channelInactive(@NotNull ChannelHandlerContext ctx) throws Exception {
            // Frees any half-assembled transfers when the connection closes.
            defragmenter.forceRelease();
            super.channelInactive(ctx);
        }
    }

    private record Entry(@NotNull String id, @NotNull BiConsumer<Connection, ChannelPipeline> factory, int priority) {}
}
