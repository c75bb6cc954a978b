/*
 * Fixed-capacity circular buffer that overwrites its oldest element when full; get counts from
 * head, the oldest element, and tail marks the next slot to write.
 */
package org.mivira.skulllib.common.collection;

public class RingBuffer<E> {
    private final Object[] elements;

    private int head;
    private int tail = 0;
    private int size = 0;

    public RingBuffer(int capacity) {
        this.elements = new Object[capacity];
    }

    public boolean add(E element) {
        // When full, the new element replaces the oldest and head follows tail: capacity 3 holding
        // a,b,c plus d gives [d,b,c], head 1, get(0) = b.
        if (this.size == this.elements.length) {
            this.elements[this.tail] = element;
            this.tail = (this.tail + 1) % this.elements.length;
            this.head = this.tail;
            return true;
        } else {
            this.elements[this.tail] = element;
            this.tail = (this.tail + 1) % this.elements.length;
            this.size++;
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public E get(int index) {
        if (index >= 0 && index < this.size) {
            return (E) this.elements[(this.head + index) % this.elements.length];
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Only the indices are reset; old references stay in the array until overwritten.
     */
    public void clear() {
        this.head = 0;
        this.tail = 0;
        this.size = 0;
    }

    public Object[] elements() {
        return elements;
    }

    public int head() {
        return head;
    }

    public int tail() {
        return tail;
    }

    public int size() {
        return size;
    }
}
