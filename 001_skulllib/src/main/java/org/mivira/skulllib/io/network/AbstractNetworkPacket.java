/*
 * Base for packets that wrap Forge's buffer in ExtendedFriendlyByteBuf for write and read. On
 * receipt, the packet queues its work with the network context, then runs executeServer or
 * executeClient according to the receiving side. Both hooks are empty by default, so a subclass
 * overrides only the side it handles.
 */
package org.mivira.skulllib.io.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractNetworkPacket<T extends AbstractNetworkPacket<T>> implements IPacket {

    @Override
    public void encode(@NotNull FriendlyByteBuf buf) {
        this.write(new ExtendedFriendlyByteBuf(buf));
    }

    @Override
    public void decode(@NotNull FriendlyByteBuf buf) {
        this.read(new ExtendedFriendlyByteBuf(buf));
    }

    @Override
    public void handle(@NotNull Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // When canExecute returns false, no work is queued, but the packet is still marked handled
        // below.
        if (canExecute(ctx)) {
            ctx.enqueueWork(() -> {
                // The reception side chooses the branch, and each branch builds the matching
                // context wrapper around the same Forge context.
                if (ctx.getDirection().getReceptionSide().isServer()) {
                    this.executeServer(new ServerPacketContext(ctx));
                } else {
                    this.executeClient(new ClientPacketContext(ctx));
                }
            });
        }
        ctx.setPacketHandled(true);
    }

    protected void executeServer(@NotNull ServerPacketContext context) {

    }

    protected void executeClient(@NotNull ClientPacketContext context) {

    }

    protected abstract void read(@NotNull ExtendedFriendlyByteBuf buf);

    protected abstract void write(@NotNull ExtendedFriendlyByteBuf buf);

    protected boolean canExecute(NetworkEvent.@NotNull Context ctx) {
        return true;
    }

}
