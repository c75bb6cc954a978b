// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry, written for SkullLIB from the mod's calls.
// Builds named channels and keeps them by name, so that a frame arriving on a connection finds its channel.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    static SimpleChannel findChannel(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    public static class ChannelBuilder {
        private ResourceLocation name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> clientAccepted = v -> true;
        private Predicate<String> serverAccepted = v -> true;

        public static ChannelBuilder named(ResourceLocation name) {
            ChannelBuilder builder = new ChannelBuilder();
            builder.name = name;
            return builder;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        /** Creates the channel; the host's two ends speak one version, so it must accept its own. */
        public SimpleChannel simpleChannel() {
            String own = version.get();
            if (!clientAccepted.test(own) || !serverAccepted.test(own)) {
                throw new IllegalStateException("Channel " + name + " rejects its own protocol version " + own);
            }
            SimpleChannel channel = new SimpleChannel(name);
            if (CHANNELS.putIfAbsent(name, channel) != null) {
                throw new IllegalArgumentException("Channel " + name + " already exists");
            }
            return channel;
        }
    }

    /** Host side: the channels made so far, by name. */
    public static Map<ResourceLocation, SimpleChannel> getChannels() {
        return java.util.Collections.unmodifiableMap(CHANNELS);
    }
}
