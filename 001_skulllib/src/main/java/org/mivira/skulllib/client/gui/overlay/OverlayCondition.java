package org.mivira.skulllib.client.gui.overlay;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.codec.StreamCodec;

/**
 * A condition an {@link OverlayAnimation} checks each tick to decide when its overlay fades in,
 * fades out or dies. Conditions travel with the overlay, so every kind is listed in {@link Type}
 * with the decoder that reads it back.
 */
public interface OverlayCondition {

    @NotNull Type type();

    /**
     * Writes this condition's own fields; the type has already been written.
     */
    void encode(@NotNull FriendlyByteBuf buf);

    boolean test(@NotNull OverlayInstance inst);

    // The type goes first, so the decoder knows which fields follow.
    StreamCodec<FriendlyByteBuf, OverlayCondition> STREAM_CODEC = StreamCodec.of((buf, condition) -> {
        buf.m_130068_(condition.type());
        condition.encode(buf);
    }, buf -> buf.m_130066_(Type.class).decoder.apply(buf));

    enum Type {
        CONSTANT(buf -> new ConstantCondition(buf.readBoolean())),
        REMAINING_TICKS(buf -> new RemainingTicksCondition(buf.readInt()));

        /**
         * Reads the fields {@link #encode} wrote, in the same order.
         */
        private final Function<FriendlyByteBuf, OverlayCondition> decoder;

        Type(Function<FriendlyByteBuf, OverlayCondition> decoder) {
            this.decoder = decoder;
        }
    }

}
