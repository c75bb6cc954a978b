package org.mivira.skulllib.server.entity.ai.data;

import com.mojang.serialization.Codec;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Defines a variety of tamable orders for animals manageable by players.
 */
public enum TamableOrders implements IExtensibleEnum, StringRepresentable {

    /**
     * Serialized as lower-case constant names, so renaming a constant breaks stored "Order"
     * values, which then read back as IDLE.
     */
    IDLE("order.skulllib.idle", mob -> {}),
    SIT("order.skulllib.sit", mob -> {}),
    FOLLOW("order.skulllib.follow", mob -> {}),
    ATTACK("order.skulllib.attack", mob -> {}),
    WANDER("order.skulllib.wander", mob -> {});

    public static final Codec<TamableOrders> CODEC = StringRepresentable.m_216439_(TamableOrders::values);

    @Nullable
    private final Component message;
    private final Action action;

    @Contract(pure = true)
    TamableOrders(@NotNull String key, @NotNull Action action) {
        // message is always assigned here even though it is declared @Nullable.
        this.message = Component.m_237115_(key);
        this.action = action;
    }

    /**
     * Follows the IExtensibleEnum pattern: after name, the parameters match the constructor's key
     * and action. The shown body always throws.
     */
    @Contract(value = "_, _, _ -> fail", pure = true)
    @NotNull
    public static TamableOrders create(@NotNull String name, @NotNull String messageKey, @NotNull Action action) {
        throw new IllegalStateException("Enum not extended: " + name);
    }

    /**
     * @return A localized message to display on action bar.
     */
    @Nullable
    public Component getMessage() {
        return message;
    }

    /**
     * @return {@link Action} to be executed by the animal when the order is set.
     */
    public Action getAction() {
        return action;
    }

    @NotNull
    @Override
    public String m_7912_() {
        // Locale.ROOT keeps the name the same whatever the default locale, so writeOrder output
        // stays stable.
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public @NotNull String toString() {
        return m_7912_();
    }

    /**
     * Represents an action of the mob.
     */
    @FunctionalInterface
    public interface Action {

        void execute(@NotNull Mob target);
    }
}
