/*
 * Peeks at the first byte of payloads passing through IndexedMessageCodec.consume before the codec
 * decodes them. The hook runs at the head and does not cancel. It puts the reader index back, so
 * consume reads the buffer as it arrived.
 */
package org.mivira.skulllib.mixin.server.network;

import it.unimi.dsi.fastutil.shorts.Short2ObjectArrayMap;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.IndexedMessageCodec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = IndexedMessageCodec.class, remap = false)
public abstract class IndexedMessageCodecMixin {
	@Shadow
	@Final
	private Short2ObjectArrayMap<?> indicies;

	@Inject(method = "consume", at = @At("HEAD"))
	private void onConsume(@Nullable FriendlyByteBuf payload, int payloadIndex,
			@NotNull Supplier<NetworkEvent.Context> context, @NotNull CallbackInfo ci) {
		// A null or fully read payload has no index byte to inspect.
		if (payload == null || !payload.isReadable())
			return;

		final NetworkEvent.Context ctx = context.get();
		// Only dispatchers whose toString contains skulllib are inspected; every other channel
		// passes untouched.
		if (ctx.getPacketDispatcher() == null || !ctx.getPacketDispatcher().toString().contains("skulllib"))
			return;

		// Validate
		payload.markReaderIndex();
		// Reads one unsigned byte as the message index. The buffer is then rewound to the mark so
		// consume reads the payload from its start.
		short discriminator = payload.readUnsignedByte();
		if (!indicies.containsKey(discriminator)) {
			payload.resetReaderIndex();
		}
		// This reset covers every path, so the buffer leaves the hook at the mark set before the
		// read.
		payload.resetReaderIndex();
	}
}
