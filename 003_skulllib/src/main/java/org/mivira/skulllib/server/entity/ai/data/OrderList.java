package org.mivira.skulllib.server.entity.ai.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataSerializer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A fully extensible, dynamic order list that can hold any number of {@link TamableOrders}.
 * Provides cycling support, NBT and network serialization, and integration with {@link net.minecraft.network.syncher.SynchedEntityData}.
 */
public final class OrderList implements Iterable<TamableOrders> {

    private static final Logger log = LoggerFactory.getLogger(OrderList.class);
    public static final boolean DEBUG = false;

    /**
     * Encodes the live orders plus the cursor; a missing cursor decodes as 0.
     */
    public static final Codec<OrderList> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.list(TamableOrders.CODEC).fieldOf("orders").forGetter(list -> {
                final TamableOrders[] arr = list.ordered;
                return List.of(arr).subList(0, list.size);
            }),
            Codec.INT.optionalFieldOf("cursor", 0).forGetter(list -> list.cursor)
    ).apply(instance, (orders, cursor) -> {
        final OrderList list = new OrderList();
        // Decoding goes through add, so a repeated order keeps only its first position.
        orders.forEach(list::add);
        list.cursor = cursor;

        return list;
    }));

    /**
     * Rule kept by add, remove and reindex: indexMap maps each order to its slot in ordered, there
     * are no duplicates, and ordered.length equals size.
     */
    public final EnumMap<TamableOrders, Integer> indexMap = new EnumMap<>(TamableOrders.class);
    public TamableOrders[] ordered = new TamableOrders[0];
    public int size;
    public int cursor;

    /**
     * Adds an order to the list if it is not already present.
     *
     * @param order the order to add
     */
    public void add(@NotNull TamableOrders order) {
        // A duplicate is ignored; its position and the cursor stay unchanged.
        if (indexMap.containsKey(order)) return;

        // The array grows by one slot and is copied on every add.
        TamableOrders[] next = new TamableOrders[size + 1];
        System.arraycopy(ordered, 0, next, 0, size);
        next[size] = order;

        indexMap.put(order, size);
        ordered = next;
        size++;
    }

    /**
     * Removes an order from the list if present.
     *
     * @param order the order to remove
     */
    public void remove(@NotNull TamableOrders order) {
        Integer index = indexMap.remove(order);
        if (index == null) return;

        TamableOrders[] next = new TamableOrders[size - 1];
        int j = 0;
        for (int i = 0; i < size; i++) {
            if (i == index) continue;
            next[j++] = ordered[i];
        }

        ordered = next;
        size--;
        // Orders after the removed one shift down a slot. Removing SIT from [IDLE, SIT, FOLLOW]
        // moves FOLLOW from index 2 to 1.
        reindex();

        // A cursor after the removed slot shifts down with its order. With cursor 2 in the example
        // above, the cursor becomes 1 and still points at FOLLOW. The cursor is reset only when it
        // falls past the end. Removing the last order leaves size 0 and cursor 0.
        if (index < cursor) cursor--;
        if (cursor >= size) cursor = 0;
    }

    /**
     * Rebuilds the internal index map after any structural change.
     */
    private void reindex() {
        indexMap.clear();
        for (int i = 0; i < size; i++) {
            indexMap.put(ordered[i], i);
        }
    }

    /**
     * Checks if the given order is present in the list.
     *
     * @param order the order to check
     * @return {@code true} if the order exists in the list
     */
    public boolean contains(@NotNull TamableOrders order) {
        return indexMap.containsKey(order);
    }

    /**
     * Returns the number of orders in the list.
     *
     * @return list size
     */
    public int size() {
        return size;
    }

    /**
     * Returns true if the list contains no orders.
     *
     * @return {@code true} if the list is empty
     */
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Gets the currently active order at the cursor position.
     *
     * @return the current order or {@link TamableOrders#IDLE} if empty
     */
    @NotNull
    public TamableOrders current() {
        // An empty list reports IDLE even though IDLE is not stored in it.
        if (size == 0) return TamableOrders.IDLE;
        return ordered[cursor];
    }

    /**
     * Sets the cursor to the given order, or adds it if it does not exist.
     *
     * @param order the order to activate
     */
    public void setCurrent(@NotNull TamableOrders order) {
        Integer idx = indexMap.get(order);
        if (idx != null) {
            cursor = idx;
            return;
        }
        add(order);
        // A newly added order is always last, so the cursor points at size - 1.
        cursor = size() - 1;
    }

    /**
     * Advances the cursor to the next order in the list.
     *
     * @return the new order after advancing, or {@code null} if the list is empty
     */
    @Nullable
    public TamableOrders next() {
        if (size == 0) return null;
        cursor++;
        // Wraps forward; with size 3, cursor 2 becomes 0.
        if (cursor >= size) cursor = 0;
        return ordered[cursor];
    }

    /**
     * Moves the cursor backwards to the previous order in the list.
     *
     * @return the new order after moving, or {@code null} if the list is empty
     */
    @Nullable
    public TamableOrders prev() {
        if (size == 0) return null;
        cursor--;
        // Wraps backward; with size 3, cursor 0 becomes 2.
        if (cursor < 0) cursor = size - 1;
        return ordered[cursor];
    }

    /**
     * Resets the cursor to the first element of the list.
     */
    public void reset() {
        cursor = 0;
    }

    /**
     * Returns an iterator over the orders in insertion order.
     *
     * @return an iterator over {@link TamableOrders}
     */
    @Contract(value = " -> new", pure = true)
    @Override
    @NotNull
    public Iterator<TamableOrders> iterator() {
        // Reads the live size and ordered fields on every step, so changes made during iteration
        // show up. remove() is left at the Iterator default, which throws.
        return new Iterator<>() {
            private int i;

            @Override
            public boolean hasNext() {
                return i < size;
            }

            @Override
            public TamableOrders next() {
                if (!hasNext()) throw new NoSuchElementException();
                return ordered[i++];
            }
        };
    }

    /**
     * Serializer for {@link net.minecraft.network.syncher.SynchedEntityData}, allowing {@link OrderList} to be networked between server and client.
     */
    public static final class Serializer implements EntityDataSerializer<OrderList> {
        /**
         * Encodes this list into the network buffer.
         */
        @Override
        public void m_6856_(@NotNull FriendlyByteBuf buf, @NotNull OrderList value) {
            // Wire format is an int count, each order, then an int cursor; m_6709_ must read them
            // in this same order.
            buf.writeInt(value.size());
            for (TamableOrders order : value) buf.m_130068_(order);
            buf.writeInt(value.cursor);
        }

        /**
         * Decodes an {@link OrderList} from the network buffer.
         */
        @Override
        @NotNull
        public OrderList m_6709_(@NotNull FriendlyByteBuf buf) {
            OrderList list = new OrderList();
            int size = buf.readInt();
            for (int i = 0; i < size; i++) {
                TamableOrders order = buf.m_130066_(TamableOrders.class);
                // Uses add, so duplicate orders on the wire collapse to one entry.
                list.add(order);
            }
            list.cursor = buf.readInt();

            return list;
        }

        /**
         * Makes a deep copy of the order list.
         */
        @Override
        @NotNull
        public OrderList m_7020_(@NotNull OrderList value) {
            // Building the copy through add allocates new arrays and a new map, so the copy shares
            // no mutable state with value.
            OrderList copy = new OrderList();
            for (TamableOrders order : value) copy.add(order);
            copy.cursor = value.cursor;

            return copy;
        }
    }
}
