// Stand-in for Minecraft's net.minecraft.world.level.biome.MobSpawnSettings, written for SkullLIB from the mod's calls.
// The mobs a biome spawns, by category: each with a weight and a group size.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;

import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    public MobSpawnSettings(Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) {
        this.spawners = spawners;
    }

    /** The mobs of a category; none if the biome lists none. */
    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) {
        return spawners.getOrDefault(category, WeightedRandomList.m_146328_(List.of()));
    }

    /** One spawnable mob: its type, weight and group size. */
    public static class SpawnerData {
        public final EntityType<?> f_48404_;
        private final int weight;
        private final int minCount;
        private final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.f_48404_ = type;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        @Override
        public String toString() {
            return f_48404_ + "*(" + minCount + "-" + maxCount + "):" + weight;
        }
    }
}
