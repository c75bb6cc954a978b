/*
 * A condition whose test returns the boolean fixed at construction; it writes only that boolean
 * after its CONSTANT type tag, and OverlayCondition.Type reads it back with readBoolean.
 */
package org.mivira.skulllib.client.gui.overlay;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public class ConstantCondition implements OverlayCondition {

    private final boolean value;

    @Override
    public @NotNull Type type() {
        return Type.CONSTANT;
    }

    @Override
    public void encode(@NotNull FriendlyByteBuf buf) {
        buf.writeBoolean(value);
    }

    @Override
    public boolean test(@NotNull OverlayInstance inst) {
        // Holds or fails for every overlay, whatever its state.
        return value;
    }

    public ConstantCondition(
            boolean value
    ) {
        this.value = value;
    }

}
