// Stand-in for Minecraft's DefaultedList (class_2371): a fixed-size list filled with a default value.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Inherited clear() throws UnsupportedOperationException here, whereas the game's list refills
 * every slot with the default value.
 */
public final class class_2371<E> extends AbstractList<E> {
    private final Object[] items;

    private class_2371(Object[] items) { this.items = items; }

    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] items = new Object[size];
        Arrays.fill(items, defaultValue);
        return new class_2371<>(items);
    }

    @SuppressWarnings("unchecked")
    @Override public E get(int index) { return (E) items[index]; }

    @Override public E set(int index, E element) {
        E old = get(index);
        items[index] = Objects.requireNonNull(element);
        return old;
    }

    @Override public int size() { return items.length; }
}
