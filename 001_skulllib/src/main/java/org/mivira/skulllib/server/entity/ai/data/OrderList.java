/*
 * Keeps an insertion-ordered set of distinct orders plus a cursor marking the current one. The
 * array ordered holds the orders by position and indexMap maps each order back to its position, so
 * every mutator must keep both in step. The cursor wraps in both directions. CODEC and the network
 * Serializer both carry the orders first and then the cursor.
 */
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

public final class OrderList implements Iterable<TamableOrders> {

    private static final Logger log = LoggerFactory.getLogger(OrderList.class);
    public static final boolean DEBUG = false;

    /**
     * Encodes the orders and the cursor; a missing cursor field decodes as 0.
     */
    public static final Codec<OrderList> CODEC =
            RecordCodecBuilder.create(inst -> inst.group(
                    Codec.list(TamableOrders.CODEC)
                            .fieldOf("orders").forGetter(list -> {
                                TamableOrders[] arr = list.ordered;
                                return List.of(arr).subList(0, list.size);
                            }),

                    Codec.INT.optionalFieldOf("cursor", 0)
                            .forGetter(list -> list.cursor)
            ).apply(inst, (orders, cursor) -> {
                OrderList list = new OrderList();
                // Decoding goes through add, so an order repeated in the data is kept only once.
                orders.forEach(list::add);
                list.cursor = cursor;
                return list;
            }));


    public final EnumMap<TamableOrders, Integer> indexMap = new EnumMap<>(TamableOrders.class);
    /**
     * Always exactly size entries long: add grows it by one and remove shrinks it by one, each
     * time into a new array.
     */
    public TamableOrders[] ordered = new TamableOrders[0];
    public int size;
    /**
     * current() indexes ordered with this, so it must stay within 0..size-1 while the list is
     * non-empty.
     */
    public int cursor;

    public void add(@NotNull TamableOrders order) {
        // Duplicates are ignored, leaving the existing position and the cursor unchanged.
        if (indexMap.containsKey(order)) return;

        TamableOrders[] next = new TamableOrders[size + 1];
        System.arraycopy(ordered, 0, next, 0, size);
        next[size] = order;

        indexMap.put(order, size);
        ordered = next;
        size++;
    }

    public void remove(@NotNull TamableOrders order) {
        Integer index = indexMap.remove(order);
        if (index == null) return;

        TamableOrders[] next = new TamableOrders[size - 1];
        int j = 0;
        for (int i = 0; i < size; i++) {
            if (i != index) next[j++] = ordered[i];
        }
        ordered = next;
        size--;
        // Entries after the removed one shift down a slot, so the map is rebuilt from the new
        // array.
        reindex();
        // Keeps the cursor on the same order: with [IDLE, SIT, FOLLOW] and cursor 2, removing SIT
        // leaves [IDLE, FOLLOW] with cursor 1. Removing the current order leaves the cursor on the
        // order that followed it, or wraps it to 0 below if it was last.
        if (index < cursor) cursor--;
        if (cursor >= size) cursor = 0;
    }

    private void reindex() {
        indexMap.clear();
        for (int i = 0; i < size; i++) indexMap.put(ordered[i], i);
    }

    public boolean contains(@NotNull TamableOrders order) {
        return indexMap.containsKey(order);
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    @NotNull
    public TamableOrders current() {
        // An empty list reports IDLE without reading ordered.
        if (size == 0) return TamableOrders.IDLE;
        return ordered[cursor];
    }

    public void setCurrent(@NotNull TamableOrders order) {
        Integer idx = indexMap.get(order);
        if (idx != null) {
            cursor = idx;
        } else {
            // An order not yet listed is appended and becomes current at the last index.
            add(order);
            cursor = size - 1;
        }
    }

    @Nullable
    public TamableOrders next() {
        if (size == 0) return null;
        // Wraps forward: with size 3 and cursor 2 the next order is at 0; prev wraps 0 to size-1
        // the same way.
        cursor++;
        if (cursor >= size) cursor = 0;
        return ordered[cursor];
    }

    @Nullable
    public TamableOrders prev() {
        if (size == 0) return null;
        cursor--;
        if (cursor < 0) cursor = size - 1;
        return ordered[cursor];
    }

    public void reset() {
        cursor = 0;
    }

    @NotNull
    public OrderList copy() {
        OrderList copy = new OrderList();
        // Rebuilding through add gives the copy its own array and index map.
        for (TamableOrders order : this) copy.add(order);
        copy.cursor = this.cursor;
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OrderList list)) return false;
        // The cursor is compared too, so lists with the same orders but a different current order
        // are unequal; hashCode seeds with the cursor to match.
        if (this.size != list.size || this.cursor != list.cursor) return false;
        for (int i = 0; i < this.size; i++) {
            if (this.ordered[i] != list.ordered[i]) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = cursor;
        for (int i = 0; i < size; i++) {
            hash = 31 * hash + ordered[i].hashCode();
        }
        return hash;
    }

    @Override
    @Contract(value = " -> new", pure = true)
    public @NotNull Iterator<TamableOrders> iterator() {
        return new Iterator<>() {
            private int i = 0;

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

    public static final class Serializer implements EntityDataSerializer<OrderList> {
        @Override
        public void m_6856_(@NotNull FriendlyByteBuf buf, @NotNull OrderList value) {
            // Wire layout is an int count, each order, then the int cursor; reading must follow
            // the same sequence.
            buf.writeInt(value.size());
            for (TamableOrders order : value) {
                buf.m_130068_(order);
            }
            buf.writeInt(value.cursor);
        }

        @Override
        public @NotNull OrderList m_6709_(@NotNull FriendlyByteBuf buf) {
            OrderList list = new OrderList();
            int size = buf.readInt();
            for (int i = 0; i < size; i++) {
                TamableOrders order = buf.m_130066_(TamableOrders.class);
                list.add(order);
            }
            list.cursor = buf.readInt();

            return list;
        }

        @Override
        public @NotNull OrderList m_7020_(@NotNull OrderList value) {
            // Hands back a separate list, so changing one does not change the other.
            return value.copy();
        }
    }
}
