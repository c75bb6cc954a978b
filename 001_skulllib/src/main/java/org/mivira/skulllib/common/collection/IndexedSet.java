/*
 * Set that also allows access by position: an ArrayList holds the elements and a HashMap maps each
 * element to its list index, so add, remove and contains need no scan of the list.
 */
package org.mivira.skulllib.common.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class IndexedSet<E> {
    private final ArrayList<E> list = new ArrayList<>();
    /**
     * Invariant: list.get(indexMap.get(e)) is e for every element; getList and getIndexMap expose
     * both, so any outside change must keep them in step.
     */
    private final HashMap<E, Integer> indexMap = new HashMap<>();

    public boolean add(E element) {
        if (this.indexMap.containsKey(element)) {
            return false;
        } else {
            this.list.add(element);
            this.indexMap.put(element, this.list.size() - 1);
            return true;
        }
    }

    public boolean remove(E element) {
        Integer index = this.indexMap.remove(element);
        if (index != null) {
            // Removal moves the last element into the freed slot, so order is not kept: removing a
            // from [a,b,c] leaves [c,b] with c mapped to 0.
            E lastElement = this.list.remove(this.list.size() - 1);
            if (index < this.list.size()) {
                this.list.set(index, lastElement);
                this.indexMap.put(lastElement, index);
            }

            return true;
        } else {
            return false;
        }
    }

    public E get(int index) {
        return this.list.get(index);
    }

    public int size() {
        return this.list.size();
    }

    public boolean contains(E element) {
        return this.indexMap.containsKey(element);
    }

    public List<E> asList() {
        return Collections.unmodifiableList(this.list);
    }

    public ArrayList<E> getList() {
        return list;
    }

    public HashMap<E, Integer> getIndexMap() {
        return indexMap;
    }
}
