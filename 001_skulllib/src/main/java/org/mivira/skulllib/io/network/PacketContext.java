/*
 * Wraps Forge's per-packet context and reports which logical side received the packet, based on
 * the direction's reception side.
 */
package org.mivira.skulllib.io.network;

import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

public abstract class PacketContext {
    protected final NetworkEvent.Context ctx;
    public NetworkEvent.@NotNull Context getRaw() { return ctx; }
    public boolean isClient() { return ctx.getDirection().getReceptionSide().isClient(); }
    public boolean isServer() { return ctx.getDirection().getReceptionSide().isServer(); }
    public PacketContext(NetworkEvent.Context ctx) { this.ctx = ctx;}
}
