/*
 * Names a logical side and tests it against LogicalSide: CLIENT matches the client side and SERVER
 * matches the server side.
 */
package org.mivira.skulllib.io.network;

import net.minecraftforge.fml.LogicalSide;

import org.jetbrains.annotations.NotNull;

public enum Side {
    CLIENT,
    SERVER;

    public boolean matches(@NotNull LogicalSide side) {
        return this == CLIENT ? side.isClient() : side.isServer();
    }
}
