package org.mivira.skulllib.io.network;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface PacketSerializable {

	/**
	 * Writes data into the given packet buffer.
	 */
	void write(@NotNull FriendlyByteBuf buf);
}
