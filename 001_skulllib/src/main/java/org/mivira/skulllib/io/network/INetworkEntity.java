/*
 * Lets an entity send named events across the network and run handlers registered for them by
 * entity class and event name. sendEvent picks the direction from the entity itself. When the flag
 * f_46443_ of m_9236_() is set, it sends a ServerEntityEventPacket to the server. Otherwise it
 * casts m_9236_() to ServerLevel and sends a ClientEntityEventPacket to the clients tracking the
 * entity's position. onEntityEvent finds the handler in the shared REGISTRY and calls it with the
 * payload buffer and packet context wrapped in an EventContext.
 */
package org.mivira.skulllib.io.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.ClientEntityEventPacket;
import org.mivira.skulllib.io.network.packet.ServerEntityEventPacket;

public interface INetworkEntity {
    /**
     * Keyed first by entity class, then by event name; one map is shared by every implementing
     * class.
     */
    Map<Class<? extends INetworkEntity>, Map<String, BiConsumer<? extends Entity, EventContext>>> REGISTRY = new HashMap<>();

    static <T extends Entity & INetworkEntity> void register(Class<T> clazz, String name, BiConsumer<T, EventContext> handler) {
        // Registering the same name again for the same class replaces the earlier handler.
        REGISTRY.computeIfAbsent(clazz, k -> new HashMap<>()).put(name, handler);
    }

    record EventContext(@NotNull ExtendedFriendlyByteBuf buf, @NotNull PacketContext netContext) {
        public boolean isClient() { return netContext.isClient(); }
        public boolean isServer() { return netContext.isServer(); }
    }

    default void sendEvent(String name, @NotNull Consumer<ExtendedFriendlyByteBuf> writer) {
        Entity entity = (Entity) this;
        if (entity.m_9236_().f_46443_) {
            SkullLIB.NETWORK.sendToServer(new ServerEntityEventPacket(entity.m_19879_(), name, writer));
        } else {
            SkullLIB.NETWORK.sendToTracking(entity.m_20183_(), (ServerLevel) entity.m_9236_(), new ClientEntityEventPacket(entity.m_19879_(), name, writer));
        }
    }

    /**
     * Sends the event with no payload; the writer adds nothing to the buffer.
     */
    default void sendEvent(String name) { sendEvent(name, b -> {}); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default void onEntityEvent(String name, @NotNull ExtendedFriendlyByteBuf buf, @NotNull PacketContext ctx) {
        // The lookup uses the exact runtime class, so a handler registered for a parent class does
        // not fire for a subclass; an unknown class or name is silently ignored.
        Map<String, BiConsumer<? extends Entity, EventContext>> handlers = REGISTRY.get(this.getClass());
        if (handlers != null) {
            BiConsumer<? extends Entity, EventContext> handler = handlers.get(name);
            if (handler != null) {
                ((BiConsumer) handler).accept((Entity) this, new EventContext(buf, ctx));
            }
        }
    }
}
