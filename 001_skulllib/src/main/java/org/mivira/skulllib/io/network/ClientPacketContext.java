/*
 * Packet context that captures the client player and level once at construction. It uses
 * DistExecutor, so ClientNetworkAccessor is only called on the client dist; on any other dist
 * safeCallWhenOn yields null and both fields stay null.
 */
package org.mivira.skulllib.io.network;

import java.io.Serializable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClientPacketContext extends PacketContext {

    @Nullable
    public final Player player;
    @Nullable
    public final Level level;

    public ClientPacketContext(@NotNull NetworkEvent.Context ctx) {
        super(ctx);
        // The lambda returns a method reference cast to SafeCallable & Serializable, the form the
        // safe DistExecutor call accepts.
        this.player = (Player) DistExecutor.safeCallWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeCallable & Serializable) ClientNetworkAccessor::getClientPlayer);
        this.level = (Level) DistExecutor.safeCallWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeCallable & Serializable) ClientNetworkAccessor::getClientLevel);
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

}
