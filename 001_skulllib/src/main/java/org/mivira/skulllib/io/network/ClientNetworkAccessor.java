/*
 * Static getters for the client player and level, read from the f_91074_ and f_91073_ fields of
 * the Minecraft object from m_91087_. Either may return null, for example before a world is
 * joined.
 */
package org.mivira.skulllib.io.network;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public final class ClientNetworkAccessor {

    @Contract(pure = true)
    @Nullable
    public static Player getClientPlayer() {
        return Minecraft.m_91087_().f_91074_;
    }

    @Contract(pure = true)
    @Nullable
    public static Level getClientLevel() {
        return Minecraft.m_91087_().f_91073_;
    }

    private ClientNetworkAccessor() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
