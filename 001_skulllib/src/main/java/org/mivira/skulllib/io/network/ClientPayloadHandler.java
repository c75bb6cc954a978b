/*
 * Static helper that hands a NetworkCreator the object reached through m_91403_().m_104910_() on
 * the Minecraft instance, together with a buffer to send in fragments.
 */
package org.mivira.skulllib.io.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public final class ClientPayloadHandler {

    public static void sendFragmented(@NotNull NetworkCreator creator, @NotNull FriendlyByteBuf buf) {
        creator.sendFragmented(Minecraft.m_91087_().m_91403_().m_104910_(), buf);
    }

    private ClientPayloadHandler() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
