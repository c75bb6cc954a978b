// Stand-in for Forge's net.minecraftforge.network.NetworkEvent, written for SkullLIB from the mod's calls.
// Context is what a packet handler gets: the direction, the connection, the sending player on the server,
// and enqueueWork, which runs the work on the host's main thread (the thread that delivers packets).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import org.apache.logging.log4j.LogManager;

public class NetworkEvent extends Event {
    public static class Context {
        private final Connection networkManager;
        private final NetworkDirection direction;
        private final int index;
        private Object packetDispatcher;
        private boolean packetHandled;

        Context(Connection networkManager, NetworkDirection direction, int index) {
            this.networkManager = networkManager;
            this.direction = direction;
            this.index = index;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public Connection getNetworkManager() {
            return networkManager;
        }

        /** The player whose connection sent this packet; null for packets the client receives. */
        public ServerPlayer getSender() {
            return direction == NetworkDirection.PLAY_TO_SERVER ? LoopbackConnections.playerOf(networkManager) : null;
        }

        /** Names the channel that delivered the packet (its toString holds the channel id). */
        public Object getPacketDispatcher() {
            return packetDispatcher;
        }

        void setPacketDispatcher(Object packetDispatcher) {
            this.packetDispatcher = packetDispatcher;
        }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            try {
                runnable.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LogManager.getLogger().error("Packet work failed ({})", this, e);
                return CompletableFuture.failedFuture(e);
            }
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        @Override
        public String toString() {
            return "Context[" + direction + ", index " + index + "]";
        }
    }
}
