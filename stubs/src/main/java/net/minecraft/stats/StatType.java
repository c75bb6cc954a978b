// Stand-in for Minecraft's net.minecraft.stats.StatType, written for SkullLIB from the mod's calls.
// A kind of statistic counted per value (per item for "used"); hands out one Stat per value.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new ConcurrentHashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    /** The statistic of this kind for a value. */
    public Stat<T> m_12902_(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    @Override
    public String toString() {
        return name;
    }
}
