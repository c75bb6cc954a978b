/*
 * Overlay condition that passes while an overlay instance has at most a set number of ticks left;
 * encode writes that threshold to the buffer.
 */
package org.mivira.skulllib.client.gui.overlay;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public class RemainingTicksCondition implements OverlayCondition {

    private int threshold;

    @Override
    public @NotNull Type type() {
        return Type.REMAINING_TICKS;
    }

    @Override
    public void encode(@NotNull FriendlyByteBuf buf) {
        buf.writeInt(threshold);
    }

    @Override
    public boolean test(@NotNull OverlayInstance inst) {
        // Inclusive: with threshold 20, an instance at 20 remaining ticks passes and one at 21
        // does not.
        return inst.remainingTicks() <= threshold;
    }

    public int threshold() {
        return threshold;
    }

    public RemainingTicksCondition threshold(
            int threshold
    ) {
        this.threshold = threshold;
        return this;
    }

    public RemainingTicksCondition(
            int threshold
    ) {
        this.threshold = threshold;
    }

}
