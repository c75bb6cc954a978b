/*
 * Replaces the spawn list that chunk-generation spawning reads with the biome's own list plus mobs
 * from the natural_spawn config group. Each child group is named by an entity id and holds enable,
 * an optional biome, spawn_weight and spawn_amount. Enabled groups are appended when they match
 * the biome, are not already listed and name a known entity type. The biome's stored settings are
 * not touched, since a new list is built on each call.
 */
package org.mivira.skulllib.mixin.server;

import java.util.ArrayList;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.common.atomic.AtomicData;
import org.mivira.skulllib.io.ResourceType;
import org.mivira.skulllib.io.config.ConfigGroup;
import org.mivira.skulllib.io.config.RangedIntNode;
import org.mivira.skulllib.io.config.SLIBConfig;
import org.mivira.skulllib.io.config.ValueNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(NaturalSpawner.class)
public abstract class NaturalSpawnerMixin {
    private static final Logger log = LoggerFactory.getLogger(NaturalSpawnerMixin.class);

    // adds the configured mobs to the spawn list, keeping the entries already present
    @Redirect(method = "spawnMobsForChunkGeneration", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/biome/MobSpawnSettings;getMobs(Lnet/minecraft/world/entity/MobCategory;)Lnet/minecraft/util/random/WeightedRandomList;"))
    private static @NotNull WeightedRandomList<MobSpawnSettings.SpawnerData> redirectCreatureList(
            @NotNull MobSpawnSettings instance,
            MobCategory category,
            ServerLevelAccessor level,
            Holder<Biome> biome,
            ChunkPos pos,
            RandomSource rand
    ) {
        // The category only selects the base list; the config groups are checked the same way for
        // every category.
        var confList = instance.m_151798_(category);

        var newList = new ArrayList<>(confList.m_146338_());

        var root = SLIBConfig.CONFIG.getRoot().getOrCreateGroup("natural_spawn");

        for (var child: root.getChildren()) {
            if (!(child instanceof ConfigGroup conf)) continue;

            ValueNode<Boolean> enabled = (ValueNode<Boolean>) conf.get("enable");
            if (!enabled.get()) continue;

            // When a biome value is set, the group applies only if m_203543_ is present and its
            // m_135782_ string equals that value exactly; without one, the group applies in every
            // biome.
            if (conf.get("biome") instanceof ValueNode<?> name) {
                var _name = (String) name.get();

                var holder = biome.m_203543_();

                if (holder.isEmpty() || !holder.get().m_135782_().toString().equals(_name)) continue;
            }

            // The group name serves both as the id compared with existing entries and as the id
            // resolved by m_20632_; an entity that is already listed keeps its original weight and
            // counts.
            var id = conf.getName();

            // if already in newList, then don't add
            if (newList.stream().anyMatch(spawn -> {
                return ResourceType.ENTITY.get(spawn.f_48404_).toString().equals(id);
            })) continue;

            // When the keys are absent, the defaults are weight 0 and a group size of 1.
            // AtomicData holders are used because the values are set after declaration but read
            // inside the lambda below.
            AtomicData<Integer> weight = new AtomicData<>(0),
                                amount = new AtomicData<>(1);

            if (conf.get("spawn_weight") instanceof RangedIntNode rangedWeight) {
                weight.set(rangedWeight.get());
            } else if (conf.get("spawn_weight") instanceof ValueNode<?> valueNode) {
                // A plain value node may hold any Number, and intValue truncates it, so 2.7
                // becomes 2.
                weight.set(((Number) valueNode.get()).intValue());
            }

            if (conf.get("spawn_amount") instanceof RangedIntNode rangedAmount) {
                amount.set(rangedAmount.get());
            } else if (conf.get("spawn_amount") instanceof ValueNode<?> rangedAmount) {
                amount.set(((Number) rangedAmount.get()).intValue());
            }

            var spawnerData = new AtomicData<MobSpawnSettings.SpawnerData>(null);
            EntityType.m_20632_(id)
                    .ifPresent(entityType -> {
                        // amount is passed for both count arguments, so every spawn of this entry
                        // uses the same group size.
                        spawnerData.set(new MobSpawnSettings.SpawnerData(
                                entityType,
                                weight.get(),
                                amount.get(),
                                amount.get()
                        ));
                    });

            // An id that m_20632_ cannot resolve leaves spawnerData null, and the group is
            // skipped.
            if (spawnerData.get() != null) newList.add(spawnerData.get());
        }

        return WeightedRandomList.m_146328_(newList);
    }
}
