/*
 * Describes one kind of player animation by bundling a data codec, a network stream codec and a
 * factory for the animation class T, plus a registry holder that is bound once. id() and is() read
 * that holder: before it is bound, id() returns a fallback "empty" location in the mod's namespace
 * and is() returns false. createInstance passes a player and received animation data to the
 * factory.
 */
package org.mivira.skulllib.server.anim.player;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.codec.StreamCodec;

public final class PlayerAnimType<T extends IPlayerAnim> {

    private final Codec<T>                     codec;
    private final StreamCodec<FriendlyByteBuf, T> streamCodec;
    private final AnimationFactory<T>          factory;

    /**
     * Stays null until setRegistryHolder runs, which is why id() and is() both check for null
     * first.
     */
    private Holder.Reference<PlayerAnimType<?>> registryHolder;

    @Contract(pure = true)
    public @NotNull Codec<T> codec() { return codec; }

    @Contract(pure = true)
    public @NotNull StreamCodec<FriendlyByteBuf, T> streamCodec() { return streamCodec; }

    @Contract(pure = true)
    public @NotNull ResourceLocation id() {
        // Falls back to the "empty" id instead of throwing, so an unbound type can still be logged
        // or compared.
        return registryHolder != null ? registryHolder.m_205785_().m_135782_() : SkullLIB.RESOURCE.modLoc("empty");
    }

    @Contract(pure = true)
    public boolean is(@NotNull ResourceKey<PlayerAnimType<?>> key) {
        return registryHolder != null && registryHolder.m_203565_(key);
    }

    @ApiStatus.Internal
    public void setRegistryHolder(Holder.@NotNull Reference<PlayerAnimType<?>> holder) {
        // Keeps only the first holder; any later call is ignored without error, so the binding
        // cannot be replaced.
        if (this.registryHolder == null) {
            this.registryHolder = holder;
        }
    }

    @NotNull
    public T createInstance(@NotNull Player player, @NotNull T animData) {
        // The factory decides whether the result is a new object or the given data itself.
        return this.factory.create(player, animData);
    }

    /**
     * Functional interface for creating animation instances from a Player and a server synchronized Animation.
     *
     * @param <T> The specific animation type
     */
    @FunctionalInterface
    public interface AnimationFactory<T extends IPlayerAnim> {
        /**
         * Creates a new player animation instance.
         *
         * @param player Player owning the animation.
         * @param animData Server Animation object containing configuration.
         * @return A newly created animation instance.
         */
        @NotNull
        T create(@NotNull Player player, @NotNull T animData);
    }

    public PlayerAnimType(Codec<T> codec, StreamCodec<FriendlyByteBuf, T> streamCodec, AnimationFactory<T> factory) {
        this.codec = codec;
        this.streamCodec = streamCodec;
        this.factory = factory;
    }

    @Override
    public String toString() {
        return "PlayerAnimType(codec=" + this.codec + ", streamCodec=" + this.streamCodec + ", factory=" + this.factory + ", registryHolder=" + this.registryHolder + ")";
    }
}
