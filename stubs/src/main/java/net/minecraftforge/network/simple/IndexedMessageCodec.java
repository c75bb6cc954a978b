// Stand-in for Forge's net.minecraftforge.network.simple.IndexedMessageCodec, written for SkullLIB from the
// mod's calls. Encodes a message as its one-byte index and payload, and consumes a payload by decoding it
// with the message type of that index and calling the type's handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import it.unimi.dsi.fastutil.shorts.Short2ObjectArrayMap;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class IndexedMessageCodec {
    private final Short2ObjectArrayMap<MessageHandler<?>> indicies = new Short2ObjectArrayMap<>();
    private final Map<Class<?>, MessageHandler<?>> types = new HashMap<>();

    record MessageHandler<M>(short index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                             Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    <M> void add(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                 BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " does not fit in one byte");
        }
        MessageHandler<M> messageHandler = new MessageHandler<>((short) index, type, encoder, decoder, handler);
        if (indicies.containsKey((short) index) || types.containsKey(type)) {
            throw new IllegalArgumentException("Message index " + index + " or type " + type.getName() + " registered twice");
        }
        indicies.put((short) index, messageHandler);
        types.put(type, messageHandler);
    }

    @SuppressWarnings("unchecked")
    <M> void build(M message, FriendlyByteBuf target) {
        MessageHandler<M> messageHandler = (MessageHandler<M>) types.get(message.getClass());
        if (messageHandler == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        target.writeByte(messageHandler.index());
        messageHandler.encoder().accept(message, target);
    }

    void consume(FriendlyByteBuf payload, int payloadIndex, Supplier<NetworkEvent.Context> context) {
        // Forge logs an error for an empty or null payload before dropping it; this stub drops it
        // silently.
        if (payload == null || !payload.isReadable()) {
            return;
        }
        short discriminator = payload.readUnsignedByte();
        MessageHandler<?> messageHandler = indicies.get(discriminator);
        // Forge logs an unknown index and drops the packet; this stub throws instead, so the error
        // reaches the caller.
        if (messageHandler == null) {
            throw new IllegalStateException("Received an unknown message index " + discriminator);
        }
        dispatch(messageHandler, payload, context);
    }

    private static <M> void dispatch(MessageHandler<M> messageHandler, FriendlyByteBuf payload, Supplier<NetworkEvent.Context> context) {
        M message = messageHandler.decoder().apply(payload);
        messageHandler.handler().accept(message, context);
    }

    /** The registered message types, in index order. */
    java.util.List<Class<?>> messageTypes() {
        return types.values().stream().sorted(java.util.Comparator.comparingInt(MessageHandler::index))
                .<Class<?>>map(MessageHandler::type).toList();
    }
}
