package org.mivira.skulllib.server.entity.ai.data;

import net.minecraft.nbt.CompoundTag;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for entities that can receive player-assigned orders.
 * Provides default methods for cycling orders, persisting state,
 * and networking support through {@link org.mivira.skulllib.server.entity.ai.data.OrderList}.
 */
public interface IOrderable {

    /**
     * Retrieves the current order list of the entity.
     *
     * @return a non-null {@link OrderList}
     */
    @NotNull
    OrderList getOrders();

    /**
     * Sets a new order list for the entity.
     *
     * @param orders the non-null {@link OrderList} to assign
     */
    void setOrders(@NotNull OrderList orders);

    /**
     * @return the currently active {@link TamableOrders}
     */
    @NotNull
    default TamableOrders getOrder() {
        return getOrders().current();
    }

    /**
     * Sets a new active order.
     * If necessary, extends the {@link OrderList}, otherwise switches directly to the given order.
     *
     * @param order the non-null order to set active
     */
    default void setOrder(@NotNull TamableOrders order) {
        // The same list instance is changed in place and handed back; an order not yet in the list
        // is appended and becomes current.
        final OrderList list = getOrders();
        list.setCurrent(order);
        setOrders(list);
    }

    /**
     * Cycles the order list and returns the next order in the sequence.
     *
     * @return the next {@link TamableOrders}, never {@code null}
     */
    @NotNull
    default TamableOrders nextOrder() {
        // Cycles a fresh copy so setOrders receives a different instance from the one getOrders
        // returned, and the source list is left unchanged.
        OrderList source = getOrders();
        OrderList copy = new OrderList();
        for (TamableOrders order : source) copy.add(order);
        copy.cursor = source.cursor;

        // With [IDLE, SIT, FOLLOW] and cursor 2, next wraps to index 0 and returns IDLE.
        TamableOrders result = copy.next();
        setOrders(copy);
        // copy.next() returns null only for an empty list; IDLE stands in, matching
        // OrderList.current().
        return result != null ? result : TamableOrders.IDLE;
    }

    /**
     * Cycles the order list backwards and returns the previous order in the sequence.
     *
     * @return the previous {@link TamableOrders}, never {@code null}
     */
    @NotNull
    default TamableOrders prevOrder() {
        OrderList source = getOrders();
        OrderList copy = new OrderList();
        for (TamableOrders order : source) copy.add(order);
        copy.cursor = source.cursor;

        // With cursor 0, prev wraps to the last index.
        TamableOrders result = copy.prev();
        setOrders(copy);
        return result != null ? result : TamableOrders.IDLE;
    }

    /**
     * Resets the order list cursor to its first position (index {@code 0}).
     */
    default void resetOrders() {
        // Only the cursor moves; the orders and their positions stay as they are.
        OrderList list = getOrders();
        list.reset();
        setOrders(list);
    }

    /**
     * Hook for adding orders to the given list. Does nothing by default.
     *
     * @param orders the non-null list to add orders to
     */
    default void addOrders(@NotNull OrderList orders) {}

    /**
     * Writes the current order into the provided {@link CompoundTag} using its string value.
     *
     * @param tag the tag to write into
     */
    default void writeOrder(@NotNull CompoundTag tag) {
        tag.m_128359_("Order", getOrder().m_7912_());
    }

    /**
     * Reads an order from the given {@link CompoundTag} and sets it as active.
     * Defaults to {@link TamableOrders#IDLE} if the tag is missing or corrupted.
     *
     * @param tag the tag to read
     */
    default void readOrder(@NotNull CompoundTag tag) {
        // 8 is the string tag type
        if (tag.m_128425_("Order", 8)) {
            // Stored names are lower-case, so "sit" is upper-cased to match the constant SIT.
            String raw = tag.m_128461_("Order").toUpperCase(Locale.ROOT);
            try {
                setOrder(TamableOrders.valueOf(raw));
            } catch (IllegalArgumentException e) {
                // Falling back to IDLE appends it to the list when it is not already present.
                setOrder(TamableOrders.IDLE);
            }
        } else {
            setOrder(TamableOrders.IDLE);
        }
    }
}
