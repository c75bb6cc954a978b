/*
 * Contract for a packet that writes itself to a buffer, reads itself back, and handles itself
 * given Forge's network context.
 */
package org.mivira.skulllib.io.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

public interface IPacket {
    void encode(@NotNull FriendlyByteBuf buf);
    void decode(@NotNull FriendlyByteBuf buf);
    void handle(@NotNull Supplier<NetworkEvent.Context> ctx);
}
