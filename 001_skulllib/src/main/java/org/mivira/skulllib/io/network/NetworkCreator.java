/*
 * Builds one Forge SimpleChannel per mod channel, numbers packet classes as they are registered,
 * and sends packets by destination. Each send first encodes the packet into a scratch buffer
 * prefixed with its one-byte id. Up to MAX_SINGLE_PACKET readable bytes, the packet goes through
 * the SimpleChannel as usual. Larger packets are cut into tagged slices and written straight to
 * each recipient's netty channel. Reassembled buffers enter handleFragmentedPacket, which reads
 * the id, resolves the class, checks its @PacketSide, then decodes and queues handling the same
 * way the SimpleChannel path does.
 */
package org.mivira.skulllib.io.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.reflect.ReflectUtils;

public final class NetworkCreator {
    /**
     * One instance supplier per packet class, shared by all creators and safe for concurrent
     * lookups.
     */
    static Map<Class<?>, Supplier<?>> FACTORY_CACHE = new ConcurrentHashMap<>();
    /**
     * Largest encoded size, in bytes, sent in one piece; also the largest chunk one fragment may
     * carry, which PacketDefragmenter checks.
     */
    static int MAX_SINGLE_PACKET = 30000;

    private final SimpleChannel channel;
    /**
     * Class-to-id map written by regPacket; getPacketClassFromId searches it in reverse.
     */
    private final Map<Class<?>, Integer> packetToId = new HashMap<>();
    private final Set<Class<?>> registeredPackets = new HashSet<>();
    /**
     * Last id handed out; the first registered packet gets 1, the next 2, and so on.
     */
    private int id = 0;

    private NetworkCreator(@NotNull ResourceLocation channelName, String protocolVersion) {
        // Client and server accept only an identical version string.
        this.channel = NetworkRegistry.ChannelBuilder.named(channelName)
                .clientAcceptedVersions(protocolVersion::equals)
                .serverAcceptedVersions(protocolVersion::equals)
                .networkProtocolVersion(() -> protocolVersion)
                .simpleChannel();
        // Registers this creator with SyncManager under a value taken from the channel name.
        SyncManager.INSTANCE.bind(channelName.m_135827_(), this);
    }

    @NotNull
    public static NetworkCreator create(String modId, int version) {
        // Example: create("mymod", 3) opens channel mymod:main_channel with version string "3".
        return create(modId, "main_channel", String.valueOf(version));
    }

    @NotNull
    public static NetworkCreator create(String modId, String channelName, String version) {
        return new NetworkCreator(new ResourceLocation(modId, channelName), version);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractNetworkPacket<T>> T decodeFast(Class<T> clazz, FriendlyByteBuf buf) {
        // The supplier is cached, but each get calls ReflectUtils.instantiate, so every decode
        // gets a fresh packet object, which then reads itself from the buffer.
        Supplier<T> factory = (Supplier<T>) FACTORY_CACHE.computeIfAbsent(clazz, c -> () -> ReflectUtils.instantiate(clazz));
        T packet = factory.get();
        packet.decode(buf);
        return packet;
    }

    @Nullable
    public Class<? extends AbstractNetworkPacket<?>> getPacketClassFromId(int id) {
        Class<? extends AbstractNetworkPacket<?>> result = null;
        // Linear scan over all registered classes; the result is null when no class has this id.
        for (Map.Entry<Class<?>, Integer> entry : packetToId.entrySet()) {
            if (entry.getValue() == id) {
                result = (Class<? extends AbstractNetworkPacket<?>>) entry.getKey();
            }
        }
        return result;
    }

    @Contract("_ -> this")
    public <T extends AbstractNetworkPacket<T>> NetworkCreator regPacket(@NotNull Class<T> packetClazz) {
        // Set.add returns false on a repeat, so registering a class twice fails before any id is
        // used.
        if (!registeredPackets.add(packetClazz)) {
            throw new IllegalStateException("Packet: " + packetClazz.getName() + " already registered!");
        }
        int pId = ++this.id;
        packetToId.put(packetClazz, pId);

        PacketSide sideAnno = ReflectUtils.getAnnotation(packetClazz, PacketSide.class);
        // Without @PacketSide a packet counts as server-bound: its handler runs only where the
        // reception side is the server.
        Side side = Side.SERVER;
        if (sideAnno != null){
            side = sideAnno.side();
        }
        // Copied into an effectively final local so the handler lambda can capture it.
        Side finalSide = side;
        channel.registerMessage(pId, packetClazz,
                AbstractNetworkPacket::encode,
                buf -> decodeFast(packetClazz, buf),
                (msg, ctx) -> {
                    // A packet arriving on a side its annotation does not allow is left unhandled;
                    // otherwise handling is queued through enqueueWork and the packet is marked
                    // handled.
                    if (finalSide.matches(ctx.get().getDirection().getReceptionSide())) {
                        ctx.get().enqueueWork(() -> msg.handle(ctx));
                        ctx.get().setPacketHandled(true);
                    }
                });

        return this;
    }

    public <P extends AbstractNetworkPacket<P>> void sendToServer(P packet) {
        // The scratch buffer only measures the encoded size, the id byte plus the payload. The
        // normal path hands the packet object to the channel, which encodes it again. A null
        // buffer means the class was never registered, so nothing is sent.
        FriendlyByteBuf buf = prepareBuffer(packet);
        if (buf == null) return;

        if (buf.readableBytes() > MAX_SINGLE_PACKET) {
            // Fragmented client-to-server sending is handed to ClientPayloadHandler and only runs
            // on the physical client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPayloadHandler.sendFragmented(this, buf));
        } else {
            channel.sendToServer(packet);
        }
    }

    public <P extends AbstractNetworkPacket<P>> void sendToClient(@Nullable Player player, P packet) {
        // A null player, or one that is not a ServerPlayer, means nothing is sent.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        FriendlyByteBuf buf = prepareBuffer(packet);
        if (buf == null) return;

        if (buf.readableBytes() > MAX_SINGLE_PACKET) {
            sendFragmented(serverPlayer.f_8906_.f_9742_, buf);
        } else {
            channel.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
        }
    }

    public <P extends AbstractNetworkPacket<P>> void sendToTracking(@NotNull BlockPos pos, @NotNull ServerLevel level, P packet) {
        FriendlyByteBuf buf = prepareBuffer(packet);
        if (buf == null) return;

        if (buf.readableBytes() > MAX_SINGLE_PACKET) {
            // Each tracking player gets its own copy, because sendFragmented moves the reader
            // index of the buffer it gets and releases it.
            level.m_7726_().f_8325_.m_183262_(level.m_46745_(pos).m_7697_(), false)
                    .forEach(sp -> sendFragmented(sp.f_8906_.f_9742_, new FriendlyByteBuf(buf.copy())));
        } else {
            channel.send(PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)), packet);
        }
    }

    public <P extends AbstractNetworkPacket<P>> void sendToAll(@NotNull P packet) {
        FriendlyByteBuf buf = prepareBuffer(packet);
        if (buf == null) return;

        if (buf.readableBytes() > MAX_SINGLE_PACKET) {
            // Same per-player copying as above, over every player the current server lists.
            ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()
                    .forEach(sp -> sendFragmented(sp.f_8906_.f_9742_, new FriendlyByteBuf(buf.copy())));
        } else {
            channel.send(PacketDistributor.ALL.noArg(), packet);
        }
    }

    public <P extends AbstractNetworkPacket<P>> void sendToPlayersInLevel(@NotNull ServerLevel level, @NotNull P packet) {
        FriendlyByteBuf buf = prepareBuffer(packet);
        if (buf == null) return;

        if (buf.readableBytes() > MAX_SINGLE_PACKET) {
            level.m_6907_().forEach(sp -> sendFragmented(sp.f_8906_.f_9742_, new FriendlyByteBuf(buf.copy())));
        } else {
            channel.send(PacketDistributor.DIMENSION.with(level::m_46472_), packet);
        }
    }

    public <P extends AbstractNetworkPacket<P>> void sendToTracking(@NotNull Entity entity, P packet) {
        FriendlyByteBuf buf = prepareBuffer(packet);
        if (buf == null) return;

        if (buf.readableBytes() > MAX_SINGLE_PACKET) {
            // When the entity is not in a ServerLevel no fragments go out; the scratch buffer is
            // still released below.
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_7726_().f_8325_.m_183262_(entity.m_146902_(), false)
                        .forEach(player -> sendFragmented(player.f_8906_.f_9742_, new FriendlyByteBuf(buf.copy())));
            }
            buf.release();
        } else {
            channel.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), packet);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void handleFragmentedPacket(@NotNull Connection connection, @NotNull ByteBuf buf) {
        // Expected layout: one unsigned id byte, then the packet's own encoded data, as
        // prepareBuffer writes it.
        FriendlyByteBuf friendly = new FriendlyByteBuf(buf);
        try {
            // An empty buffer is dropped; the finally block still releases it.
            if (friendly.readableBytes() < 1) return;
            int packetId = friendly.readUnsignedByte();
            Class<? extends AbstractNetworkPacket<?>> packetClass = getPacketClassFromId(packetId);
            if (packetClass != null) {
                PacketSide sideAnno = ReflectUtils.getAnnotation(packetClass, PacketSide.class);
                // Same side rule as regPacket: no annotation means SERVER.
                Side side = sideAnno != null ? sideAnno.side() : Side.SERVER;
                NetworkEvent.Context forgeCtx = createForgeContext(connection);
                if (side.matches(forgeCtx.getDirection().getReceptionSide())) {
                    AbstractNetworkPacket<?> packet = decodeFast((Class) packetClass, friendly);
                    // Handling is queued through the context's enqueueWork and receives that same
                    // context as its supplier.
                    forgeCtx.enqueueWork(() -> packet.handle(() -> forgeCtx));
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Releases the reassembled buffer whether decoding succeeded, threw or was skipped,
            // unless it was already freed.
            if (friendly.refCnt() > 0) friendly.release();
        }
    }

    void sendFragmented(@NotNull Connection connection, @NotNull FriendlyByteBuf fullData) {
        try {
            UUID txId = UUID.randomUUID();
            // Worked example: 70000 readable bytes give ceil(70000 / 30000) = 3 parts carrying
            // 30000, 30000 and 10000 bytes.
            int totalParts = (int) Math.ceil((double) fullData.readableBytes() / MAX_SINGLE_PACKET);
            for (int i = 0; i < totalParts; i++) {
                // Each slice header is 32 bytes: magic int, the two longs of the transfer UUID,
                // part index, part count and payload length. PacketDefragmenter reads them in this
                // order.
                FriendlyByteBuf slice = new FriendlyByteBuf(Unpooled.buffer());
                slice.writeInt(PacketDefragmenter.PACKET_MAGIC);
                slice.writeLong(txId.getMostSignificantBits());
                slice.writeLong(txId.getLeastSignificantBits());
                slice.writeInt(i);
                slice.writeInt(totalParts);
                int len = Math.min(fullData.readableBytes(), MAX_SINGLE_PACKET);
                slice.writeInt(len);
                slice.writeBytes(fullData.readSlice(len));
                // Written straight to the netty channel, bypassing the SimpleChannel; on arrival
                // NetworkTraffic's Handler spots the magic int and reassembles the parts.
                connection.channel().writeAndFlush(slice);
            }
        } finally {
            // The full buffer is released even if a write throws, which is why callers sending to
            // several players pass copies.
            if (fullData.refCnt() > 0) fullData.release();
        }
    }

    @Nullable
    private FriendlyByteBuf prepareBuffer(@NotNull AbstractNetworkPacket<?> packet) {
        // Looked up by exact runtime class; an unregistered class yields null instead of a buffer.
        Integer id = packetToId.get(packet.getClass());
        FriendlyByteBuf buf = null;
        if (id != null) {
            buf = new FriendlyByteBuf(Unpooled.buffer());
            // The id takes the first byte of the payload and handleFragmentedPacket reads it back
            // as an unsigned byte.
            buf.writeByte(id);
            packet.encode(buf);
        }
        return buf;
    }

    private NetworkEvent.@NotNull Context createForgeContext(@NotNull Connection connection) {
        NetworkEvent.Context context = null;
        try {
            NetworkDirection dir = NetworkDirection.PLAY_TO_SERVER;
            // A CLIENTBOUND connection gets PLAY_TO_CLIENT; any other flow is treated as
            // PLAY_TO_SERVER.
            if (connection.getDirection() == PacketFlow.CLIENTBOUND) dir = NetworkDirection.PLAY_TO_CLIENT;
            // Reaches the declared (Connection, NetworkDirection, int) constructor through
            // reflection; if no such constructor exists, the failure is rethrown as a
            // RuntimeException.
            Constructor<NetworkEvent.Context> constructor = NetworkEvent.Context.class.getDeclaredConstructor(Connection.class, NetworkDirection.class, int.class);
            constructor.setAccessible(true);
            context = constructor.newInstance(connection, dir, -1);
        } catch (Exception e) {
            throw new RuntimeException("Constructor mismatch!", e);
        }
        return context;
    }

    public SimpleChannel getChannel() {
        return channel;
    }
}
