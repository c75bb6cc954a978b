// Stand-in for Minecraft's net.minecraft.stats.Stat, written for SkullLIB from the mod's calls.
// One statistic: a kind and the value it counts for.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
