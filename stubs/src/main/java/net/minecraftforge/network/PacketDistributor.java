// Stand-in for Forge's net.minecraftforge.network.PacketDistributor, written for SkullLIB from the mod's calls.
// Picks the connections a server packet goes to, from the running server's players: one player, all,
// those in a dimension, or those in the level of a chunk or entity (the stand-in tracks whole levels).
package net.minecraftforge.network;

import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((players, player) -> Stream.of(player));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((players, unused) -> players);
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(
            (players, dimension) -> players.filter(p -> p.f_19853_.m_46472_().equals(dimension)));
    /**
     * Forge sends TRACKING_CHUNK only to players whose view includes the chunk, and
     * TRACKING_ENTITY only to players tracking the entity; here both send to every player in the
     * same level, however far away.
     */
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(
            (players, chunk) -> players.filter(p -> p.f_19853_ == chunk.m_62953_()));
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(
            (players, entity) -> players.filter(p -> p != entity && p.f_19853_ == entity.f_19853_));

    private final BiFunction<Stream<ServerPlayer>, T, Stream<ServerPlayer>> selector;

    private PacketDistributor(BiFunction<Stream<ServerPlayer>, T, Stream<ServerPlayer>> selector) {
        this.selector = selector;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> selector.apply(players(), input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> selector.apply(players(), null));
    }

    private static Stream<ServerPlayer> players() {
        return ServerLifecycleHooks.getCurrentServer() == null ? Stream.empty()
                : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream();
    }

    public static class PacketTarget {
        private final Supplier<Stream<ServerPlayer>> players;

        PacketTarget(Supplier<Stream<ServerPlayer>> players) {
            this.players = players;
        }

        public List<Connection> connections() {
            return players.get().map(p -> p.f_8906_.f_9742_).filter(Objects::nonNull).toList();
        }
    }
}
