// Stand-in for Minecraft's net.minecraft.util.random.WeightedRandomList, written for SkullLIB from the mod's calls.
// A list of weighted entries to draw from.
package net.minecraft.util.random;

import java.util.List;

public class WeightedRandomList<E> {
    private final List<E> items;

    private WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
    }

    public static <E> WeightedRandomList<E> m_146328_(List<E> items) {
        return new WeightedRandomList<>(items);
    }

    /** The entries. */
    public List<E> m_146338_() {
        return items;
    }
}
