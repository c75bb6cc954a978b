/*
 * Keeps a list of ISpawner instances and runs them on server level ticks. Spawners are added
 * through register, which returns the same object so calls can be chained. The nested Events
 * handler is subscribed to the Forge event bus and walks only INSTANCE's list. At the end phase of
 * each server tick it skips every spawner while game rule f_46134_ is off, and otherwise calls
 * m_7995_ on each spawner whose shouldSpawn returns true.
 */
package org.mivira.skulllib.server.level.spawner;

import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

public final class MobSpawner {

    public static final MobSpawner INSTANCE = new MobSpawner();

    /**
     * Copy-on-write, so register can run while a tick is iterating; the loop sees a snapshot.
     */
    private final CopyOnWriteArrayList<ISpawner> spawners;

    public @NotNull MobSpawner register(@NotNull ISpawner spawner) {
        this.spawners.add(spawner);

        return this;
    }

    @Mod.EventBusSubscriber(modid = "skulllib")
    private static final class Events {

        final MobSpawner owner;

        @SubscribeEvent
        public static void onLevelTick(final TickEvent.@NotNull LevelTickEvent event) {
            // The side check comes before the cast, because only server-side ticks carry a
            // ServerLevel.
            if (event.side != LogicalSide.SERVER) return;

            final ServerLevel level = (ServerLevel) event.level;
            if (event.phase != TickEvent.Phase.END) return;
            if (!level.m_46469_().m_46207_(GameRules.f_46134_)) return;

            INSTANCE.spawners.forEach(spawner -> {
                // Enemies are allowed unless difficulty is PEACEFUL; friendlies are always passed
                // as true.
                if (spawner.shouldSpawn(level)) spawner.m_7995_(level, level.m_46791_() != Difficulty.PEACEFUL, true);
            });
        }

        private Events(MobSpawner owner) {
            this.owner = owner;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    public MobSpawner() {
        this.spawners = new CopyOnWriteArrayList<>();
    }
}
