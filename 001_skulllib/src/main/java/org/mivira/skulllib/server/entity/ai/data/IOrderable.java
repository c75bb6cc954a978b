/*
 * Lets an entity hold an OrderList of tamable orders and change which one is current. Each default
 * method that changes orders builds a new list, edits it and passes it to setOrders, so these
 * methods never edit the list returned by getOrders in place. writeOrder and readOrder store only
 * the current order by name, not the whole list.
 */
package org.mivira.skulllib.server.entity.ai.data;

import net.minecraft.nbt.CompoundTag;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public interface IOrderable {

    @NotNull OrderList getOrders();
    void setOrders(@NotNull OrderList orders);

    @NotNull
    default TamableOrders getOrder() {
        return getOrders().current();
    }

    /**
     * setCurrent appends an order missing from the list, so with [IDLE, SIT], setOrder(FOLLOW)
     * gives [IDLE, SIT, FOLLOW] with the cursor at 2.
     */
    default void setOrder(@NotNull TamableOrders order) {
        OrderList list = getOrders().copy();
        list.setCurrent(order);
        setOrders(list);
    }

    @NotNull
    default TamableOrders nextOrder() {
        OrderList src = getOrders();
        OrderList copy = new OrderList();
        for (TamableOrders order : src) copy.add(order);
        copy.cursor = src.cursor;
        TamableOrders next = copy.next();
        setOrders(copy);
        // On an empty list next() returns null, so IDLE is reported although the stored list stays
        // empty.
        return next != null ? next : TamableOrders.IDLE;
    }

    @NotNull
    default TamableOrders prevOrder() {
        OrderList src = getOrders();
        OrderList copy = new OrderList();
        for (TamableOrders order : src) copy.add(order);
        copy.cursor = src.cursor;
        TamableOrders prev = copy.prev();
        setOrders(copy);
        return prev != null ? prev : TamableOrders.IDLE;
    }

    default void resetOrders() {
        OrderList list = getOrders().copy();
        list.reset();
        setOrders(list);
    }

    default void addOrders(@NotNull OrderList list) {
    }

    default void writeOrder(@NotNull CompoundTag tag) {
        tag.m_128359_("Order", getOrder().m_7912_());
    }

    /**
     * A missing Order entry, or a name that matches no constant, falls back to IDLE.
     */
    default void readOrder(@NotNull CompoundTag tag) {
        if (tag.m_128425_("Order", 8)) {
            String id = tag.m_128461_("Order").toUpperCase(Locale.ROOT);

            try {
                setOrder(TamableOrders.valueOf(id));
            } catch (IllegalArgumentException ignored) {
                setOrder(TamableOrders.IDLE);
            }
        } else {
            setOrder(TamableOrders.IDLE);
        }

    }
}
