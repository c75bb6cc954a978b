/*
 * Hooks the head of Forge's NetworkFilters.injectIfNecessary so that each connection passed to it
 * is first handed to NetworkTraffic.inject. The hook does not cancel, so Forge's own filter setup
 * still runs afterwards.
 */
package org.mivira.skulllib.mixin.server.network;

import net.minecraft.network.Connection;
import net.minecraftforge.network.filters.NetworkFilters;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.NetworkTraffic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NetworkFilters.class, remap = false)
public abstract class NetworkFiltersMixin {
	@Inject(method = "injectIfNecessary", at = @At("HEAD"))
	private static void onInjectAdvancedSniffer(@NotNull Connection network, @NotNull CallbackInfo ci) {
		NetworkTraffic.inject(network);
	}
}
