// Stand-in for Forge's net.minecraftforge.common.util.MutableHashedLinkedMap, written for SkullLIB from the mod's
// calls. An ordered map whose keys are compared by a hashing strategy, with entries put first, or before or after
// another key (at the end when that key is absent).
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import it.unimi.dsi.fastutil.Hash;

public class MutableHashedLinkedMap<K, V> {
    private final Hash.Strategy<? super K> strategy;
    private final List<K> keys = new ArrayList<>();
    private final List<V> values = new ArrayList<>();

    public MutableHashedLinkedMap(Hash.Strategy<? super K> strategy) {
        this.strategy = strategy;
    }

    /** Puts an entry at the end, or replaces the value of an equal key where it stands. */
    public V put(K key, V value) {
        int at = indexOf(key);
        if (at >= 0) {
            return values.set(at, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public V putFirst(K key, V value) {
        return putAt(0, key, value);
    }

    public V putAfter(K after, K key, V value) {
        int at = indexOf(after);
        return putAt(at < 0 ? -1 : at + 1, key, value);
    }

    public V putBefore(K before, K key, V value) {
        return putAt(indexOf(before), key, value);
    }

    public boolean contains(K key) {
        return indexOf(key) >= 0;
    }

    public void forEach(BiConsumer<? super K, ? super V> action) {
        for (int i = 0; i < keys.size(); i++) {
            action.accept(keys.get(i), values.get(i));
        }
    }

    /** Moves an equal key (or adds the key) to index, or to the end when index is negative. */
    private V putAt(int index, K key, V value) {
        int old = indexOf(key);
        V previous = null;
        if (old >= 0) {
            previous = values.get(old);
            keys.remove(old);
            values.remove(old);
            if (index > old) {
                index--;
            }
        }
        if (index < 0 || index > keys.size()) {
            index = keys.size();
        }
        keys.add(index, key);
        values.add(index, value);
        return previous;
    }

    private int indexOf(K key) {
        for (int i = 0; i < keys.size(); i++) {
            if (strategy.equals(keys.get(i), key)) {
                return i;
            }
        }
        return -1;
    }
}
