// Stand-in for Minecraft's net.minecraft.commands.arguments.selector.EntitySelector, written for SkullLIB.
// A parsed target: a player name, or one of the selectors @s (the source itself), @p (the nearest
// player), @a (every player) and @r (a random player). Resolved against the server's players.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    /** What a selector picks. */
    public enum Kind {
        NAME, SELF, NEAREST, ALL, RANDOM
    }

    private final Kind kind;
    private final String playerName;

    public EntitySelector(Kind kind, String playerName) {
        this.kind = kind;
        this.playerName = playerName;
    }

    /** Whether the selector can pick more than one player. */
    public boolean allowsMany() {
        return kind == Kind.ALL;
    }

    /** The players the selector picks for a source (possibly none). */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> online = source.getServer() == null ? List.of()
                : new ArrayList<>(source.getServer().m_6846_().m_11314_());
        switch (kind) {
            case SELF:
                return source.getEntity() instanceof ServerPlayer self ? List.of(self) : List.of();
            case ALL:
                return online;
            case RANDOM:
                return online.isEmpty() ? List.of()
                        : List.of(online.get(ThreadLocalRandom.current().nextInt(online.size())));
            case NEAREST: {
                Vec3 from = source.getPosition();
                return online.stream()
                        .filter(player -> source.getLevel() == null || player.m_9236_() == source.getLevel())
                        .min(Comparator.comparingDouble(player -> player.m_20182_().m_82557_(from)))
                        .map(List::of)
                        .orElse(List.of());
            }
            case NAME:
            default:
                for (ServerPlayer player : online) {
                    if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                        return List.of(player);
                    }
                }
                return List.of();
        }
    }

    /** The one player the selector picks; fails when it picks none or several. */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.isEmpty()) {
            throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        }
        if (players.size() > 1) {
            throw new CommandSyntaxException(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
        }
        return players.get(0);
    }

    @Override
    public String toString() {
        return kind == Kind.NAME ? playerName : "@" + kind.name().toLowerCase();
    }
}
