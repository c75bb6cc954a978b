/*
 * Rebuilds payloads that NetworkCreator split into magic-tagged fragments. Each fragment carries a
 * transfer UUID, its index, the part count and a length. Parts are collected per UUID until every
 * index is present. They are then joined in index order into one composite buffer and added to the
 * output list. Input without the magic int is passed on whole as a retained slice. A check runs at
 * most every 30 seconds and drops unfinished transfers older than 60 seconds; all partial
 * transfers are released when the channel goes inactive.
 */
package org.mivira.skulllib.io.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.CompositeByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class PacketDefragmenter extends ByteToMessageDecoder {
    /**
     * Compared against the first int of a buffer to tell fragments from ordinary traffic.
     */
    public static final int PACKET_MAGIC = 1397445964;
    /**
     * Unfinished transfers keyed by transfer UUID.
     */
    private final Map<UUID, PartialPacket> partials = new ConcurrentHashMap<>();
    private long lastCleanup = System.currentTimeMillis();

    @Override
    protected void decode(@NotNull ChannelHandlerContext ctx, @NotNull ByteBuf in, @NotNull List<Object> out) {
        // Runs on every decode call, so stale transfers are only purged while traffic keeps
        // arriving.
        cleanupOrphanedPackets();
        if (in.readableBytes() < 4) return;
        in.markReaderIndex();
        int magic = in.readInt();
        if (magic == PACKET_MAGIC) {
            // 28 bytes is the rest of the header after the magic: two longs plus three ints; with
            // less data the reader rewinds.
            if (in.readableBytes() < 28) {
                in.resetReaderIndex(); return;
            }
            try {
                long mostSig = in.readLong();
                long leastSig = in.readLong();
                UUID transmissionId = new UUID(mostSig, leastSig);
                int partIndex = in.readInt();
                int totalParts = in.readInt();
                int payloadLength = in.readInt();
                // A header with an impossible index, count or length discards everything readable
                // in this buffer.
                if (totalParts <= 0 || partIndex < 0 || partIndex >= totalParts
                        || payloadLength < 0 || payloadLength > NetworkCreator.MAX_SINGLE_PACKET) {
                    in.skipBytes(in.readableBytes());
                    return;
                }
                // Example: the last part of a 70000-byte transfer declares 10000, so at least
                // 10000 bytes must follow, or the reader rewinds to the magic.
                if (in.readableBytes() < payloadLength) {
                    in.resetReaderIndex(); return;
                }
                // readBytes copies the payload into its own buffer, so the stored part does not
                // depend on the input buffer.
                ByteBuf chunk = in.readBytes(payloadLength);
                PartialPacket pp = partials.computeIfAbsent(transmissionId, id -> new PartialPacket(totalParts));
                pp.addPart(partIndex, chunk);
                // A transfer is complete when the number of distinct indexes equals totalParts; it
                // is then emitted and removed from the map.
                if (pp.isComplete()) {
                    out.add(pp.assemble(ctx));
                    partials.remove(transmissionId);
                }
            } catch (Exception e) {
                // Any failure while parsing drops the rest of this buffer.
                in.skipBytes(in.readableBytes());
            }
        } else {
            in.resetReaderIndex();
            // Retained so the slice stays valid after ByteToMessageDecoder releases its
            // cumulation.
            out.add(in.readRetainedSlice(in.readableBytes()));
        }
    }

    @Override
    public void channelInactive(@NotNull ChannelHandlerContext ctx) throws Exception {
        releaseAllPartials();
        super.channelInactive(ctx);
    }

    private void releaseAllPartials() {
        if (!partials.isEmpty()) {
            partials.values().forEach(PartialPacket::releaseAll);
            partials.clear();
        }
    }

    private void cleanupOrphanedPackets() {
        long now = System.currentTimeMillis();
        if (now - lastCleanup > 30000) {
            partials.entrySet().removeIf(entry -> {
                // Example: when the check is due, a transfer begun 61000 ms ago is released and
                // removed, while one begun 59000 ms ago stays.
                if (now - entry.getValue().getTimestamp() > 60000) {
                    entry.getValue().releaseAll();
                    return true;
                }
                return false;
            });
            lastCleanup = now;
        }
    }

    /**
     * Lets a plain inbound handler call the protected decode directly.
     */
    public void decodePublic(@NotNull ChannelHandlerContext ctx, @NotNull ByteBuf in, @NotNull List<Object> out) throws Exception { this.decode(ctx, in, out); }
    public void forceRelease() { releaseAllPartials(); }

    private static class PartialPacket {
        private final Map<Integer, ByteBuf> parts = new HashMap<>();
        private final int totalParts;
        private final long timestamp = System.currentTimeMillis();

        PartialPacket(int count) {
            this.totalParts = count;
        }

        /**
         * Keeps the first buffer for each index; duplicates and out-of-range indexes are released
         * at once, so each stored buffer belongs to this object.
         */
        synchronized void addPart(int index, @NotNull ByteBuf data) {
            if (index >= 0 && index < totalParts) {
                if (!parts.containsKey(index)) {
                    parts.put(index, data);
                } else {
                    data.release();
                }
            } else {
                data.release();
            }
        }

        @Contract(pure = true)
        synchronized boolean isComplete() { return parts.size() == totalParts; }

        @NotNull
        synchronized ByteBuf assemble(@NotNull ChannelHandlerContext ctx) {
            // Parts are added in index order with the writer index advanced, so the result reads
            // as one contiguous payload; the composite takes over the parts.
            CompositeByteBuf composite = ctx.alloc().compositeBuffer(Math.max(parts.size(), 1));
            for (int i = 0; i < totalParts; i++) {
                ByteBuf part = parts.get(i);
                if (part != null) composite.addComponent(true, part);
            }
            return composite;
        }

        /**
         * Skips parts whose reference count is already zero.
         */
        synchronized void releaseAll() {
            for (ByteBuf part : parts.values()) {
                if (part != null && part.refCnt() > 0) part.release();
            }
        }

        public long getTimestamp() { return timestamp; }
    }
}
