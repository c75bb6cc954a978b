// Stand-in for Forge's net.minecraftforge.network.NetworkDirection, written for SkullLIB from the mod's calls.
// Which way a play packet travels, and so which logical side receives it.
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.CLIENT, LogicalSide.SERVER),
    PLAY_TO_CLIENT(LogicalSide.SERVER, LogicalSide.CLIENT);

    private final LogicalSide origination;
    private final LogicalSide reception;

    NetworkDirection(LogicalSide origination, LogicalSide reception) {
        this.origination = origination;
        this.reception = reception;
    }

    public LogicalSide getOriginationSide() {
        return origination;
    }

    public LogicalSide getReceptionSide() {
        return reception;
    }
}
