/*
 * Static Forge event handlers for skulllib's server side. At the END of each server level tick,
 * that dimension's main and async scheduler queues run through the shared pipeline. A level save
 * stores the main queue in SchedulerSavedData, and server stop shuts the pipeline down before
 * clearing the queues. ISyncMobEffect effects are sent to clients when added, on their interval
 * and when tracking starts, with remove packets on removal or expiry. FEAR and BLEEDING keep state
 * in the IEntityData tag and the speed attribute, driven by the tick, hurt and heal handlers.
 */
package org.mivira.skulllib.server.event;

import java.util.concurrent.PriorityBlockingQueue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;
import org.mivira.skulllib.core.init.SLIBMobEffects;
import org.mivira.skulllib.core.scheduler.SLIBScheduler;
import org.mivira.skulllib.core.scheduler.TaskSchedule;
import org.mivira.skulllib.math.SLIBMath;
import org.mivira.skulllib.server.effect.BleedingEffect;
import org.mivira.skulllib.server.effect.FearEffect;
import org.mivira.skulllib.server.effect.ISyncMobEffect;
import org.mivira.skulllib.server.level.data.SchedulerSavedData;
import org.mivira.skulllib.server.tag.IEntityData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every handler is static, so the bus needs no instance, and the constructor throws.
 */
@Mod.EventBusSubscriber(modid = "skulllib")
public final class SLIBServerEvents {
    private static final Logger log = LoggerFactory.getLogger(SLIBServerEvents.class);

    @SubscribeEvent
    public static void onLevelTick(TickEvent.@NotNull LevelTickEvent event) {
        // Only the END phase of server levels runs tasks, and client levels and START are ignored.
        // Each dimension has its own pair of queues, looked up by its ResourceKey.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel serverLevel) {
            ResourceKey<Level> dimensionKey = serverLevel.m_46472_();
            ProfilerFiller profiler = serverLevel.m_46473_();
            PriorityBlockingQueue<TaskSchedule> mainQueue
                    = SLIBScheduler.INSTANCE.getServerMainQueue(dimensionKey);
            PriorityBlockingQueue<TaskSchedule> asyncQueue
                    = SLIBScheduler.INSTANCE.getServerAsyncQueue(dimensionKey);
            // Each m_6180_ here is matched by one m_7238_ on the same path: each inner pair only
            // when its queue is non-empty, and the outer one at the end.
            profiler.m_6180_("slib_scheduler_dim_" + dimensionKey.m_135782_().m_135815_());
            if (!mainQueue.isEmpty()) {
                profiler.m_6180_("main_tasks");
                // The main queue goes through processQueue with false and then the async queue
                // with true, both with the same registry and profiler.
                SLIBScheduler.INSTANCE.getPipeline()
                        .processQueue(mainQueue, SLIBScheduler.INSTANCE.getRegistry(), profiler, false);
                profiler.m_7238_();
            }
            if (!asyncQueue.isEmpty()) {
                profiler.m_6180_("async_tasks");
                SLIBScheduler.INSTANCE.getPipeline()
                        .processQueue(asyncQueue, SLIBScheduler.INSTANCE.getRegistry(), profiler, true);
                profiler.m_7238_();
            }
            profiler.m_7238_();
        }
    }


    @SubscribeEvent
    public static void onPlayerTick(TickEvent.@NotNull PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {

        }
    }

    @SubscribeEvent
    public static void onLevelSave(LevelEvent.@NotNull Save event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            ResourceKey<Level> dimensionKey = serverLevel.m_46472_();
            // Only the main queue is passed to updateTasks, and the async queue is not written to
            // the saved data here.
            SchedulerSavedData savedData = SchedulerSavedData.get(serverLevel);
            savedData.updateTasks(SLIBScheduler.INSTANCE.getServerMainQueue(dimensionKey));
        }
    }

    @SubscribeEvent
    public static void onServerStopped(@NotNull ServerStoppedEvent event) {
        // Runs after the last save, so the persistent tasks are saved first. The engine is shut
        // down before the queues are cleared, so no queue is emptied while the pipeline is still
        // running.
        SLIBScheduler.INSTANCE.getPipeline().shutdownEngine();
        SLIBScheduler.INSTANCE.clearServerQueues();
    }


    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.@NotNull Added event) {
        MobEffectInstance inst = event.getEffectInstance();
        LivingEntity entity = event.getEntity();

        // Only ISyncMobEffect effects whose shouldSync returns true are sent, and only from a
        // ServerLevel. The packet carries the entity id and the whole instance.
        if (inst.m_19544_() instanceof ISyncMobEffect syncEffect) {
            if (entity.m_9236_() instanceof ServerLevel level) {
                if (syncEffect.shouldSync(entity, inst)) {
                    level.m_7726_().m_8445_(entity, new ClientboundUpdateMobEffectPacket(entity.m_19879_(), inst));
                }
            }
        }
        // Records the f_19797_ at which FEAR was added. onLivingTick measures elapsed time from
        // it, and clearFearData removes it.
        if (inst.m_19544_() == SLIBMobEffects.FEAR.get()) {
            IEntityData.get(entity).m_128356_("FearStartTime", entity.f_19797_);
        }
    }

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.@NotNull Remove event) {
        // Both clear helpers check the effect themselves, so they are called for every removed
        // effect.
        clearFearData(event.getEntity(), event.getEffect());
        clearBleedingSlowdown(event.getEntity(), event.getEffect());
        // Unlike onEffectAdded, the remove packet is sent without asking shouldSync.
        if (event.getEffect() instanceof ISyncMobEffect) {
            LivingEntity entity = event.getEntity();
            if (entity.m_9236_() instanceof ServerLevel level) {
                level.m_7726_().m_8445_(entity, new ClientboundRemoveMobEffectPacket(entity.m_19879_(), event.getEffect()));
            }
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.@NotNull StartTracking event) {
        // Only server players are sent packets, and the tracked target must be a LivingEntity to
        // carry effects.
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        if (event.getTarget() instanceof LivingEntity entity) {
            // Sends every ISyncMobEffect instance on the target, so a player who starts tracking
            // sees effects added earlier. shouldSync is not consulted here.
            for (MobEffectInstance instance : entity.m_21220_()) {
                if (instance.m_19544_() instanceof ISyncMobEffect) {
                    player.f_8906_.m_9829_(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), instance));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.@NotNull Expired event) {
        MobEffectInstance inst = event.getEffectInstance();
        // A null instance clears and sends nothing. Otherwise this does the same work as
        // onEffectRemoved.
        if (inst != null) {
            clearFearData(event.getEntity(), inst.m_19544_());
            clearBleedingSlowdown(event.getEntity(), inst.m_19544_());
            if (inst.m_19544_() instanceof ISyncMobEffect) {
                LivingEntity entity = event.getEntity();
                if (entity.m_9236_() instanceof ServerLevel level) {
                    level.m_7726_().m_8445_(entity, new ClientboundRemoveMobEffectPacket(entity.m_19879_(), inst.m_19544_()));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.@NotNull LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Looked up once, before the sync loop, and used only in the fear block below.
        MobEffectInstance fear = entity.m_21124_(SLIBMobEffects.FEAR.get());
        // The cast to ServerLevel below rests on this check: a level whose f_46443_ is false is
        // treated as a ServerLevel.
        if (!entity.m_9236_().f_46443_) {
            for (MobEffectInstance inst : entity.m_21220_()) {
                if (inst.m_19544_() instanceof ISyncMobEffect synced) {
                    // With an interval of 20, an update goes out when f_19797_ is 0, 20, 40 and so
                    // on. getSyncInterval must not return 0, or the modulo throws.
                    if (entity.f_19797_ % synced.getSyncInterval() == 0) {
                        if (synced.shouldSync(entity, inst)) {
                            ((ServerLevel) entity.m_9236_()).m_7726_().m_8445_(
                                    entity,
                                    new ClientboundUpdateMobEffectPacket(entity.m_19879_(), inst)
                            );
                        }
                    }
                }
            }
        }
        if (fear != null) {
            CompoundTag data = IEntityData.get(entity);
            long startTime = data.m_128454_("FearStartTime");
            // A start of 0 or below, or one ahead of f_19797_, is reset to the current f_19797_,
            // so elapsed is never negative. Example: f_19797_ 500 with a start of 0 stores 500,
            // and elapsed is 0.
            if (startTime > entity.f_19797_ || startTime <= 0) {
                startTime = entity.f_19797_;
                data.m_128356_("FearStartTime", startTime);
            }
            long elapsed = entity.f_19797_ - startTime;
            int amp = fear.m_19564_();
            boolean staring = false;

            // ScaredBy holds an entity id. If it is -1, or the entity is absent or fails the
            // checks below, staring stays false.
            if (data.m_128441_("ScaredBy")) {
                int scaredId = data.m_128451_("ScaredBy");
                if (scaredId != -1) {
                    Entity target = entity.m_9236_().m_6815_(scaredId);
                    if (target != null && target.m_6084_() && entity.m_142582_(target)) {
                        // Stare at the source while the fear is unbroken and still fresh; otherwise flee from it
                        staring = !data.m_128471_("FearBroken") && (amp >= 2 || elapsed < (amp == 0 ? 100 : 160));

                        // Worked cases: amplifier 0 stares while elapsed is 0 to 99 and flees from
                        // 100. Amplifier 1 stares until 159. Amplifier 2 or more stares until
                        // onLivingHurt sets FearBroken.
                        if (staring) {
                            // Target angles come from SLIBMath.getYawPitch between the two
                            // m_146892_ positions. Yaw and pitch are each combined with their
                            // current value using the factor 0.1.
                            Vector2f angles = SLIBMath.getYawPitch(entity.m_146892_(), target.m_146892_());
                            float yaw = Mth.m_14189_(0.1f, entity.m_146908_(), angles.x);
                            entity.m_146922_(yaw);
                            float pitch = Mth.m_14179_(0.1f, entity.m_146909_(), angles.y);
                            entity.m_146926_(pitch);
                            // Mobs also get the same yaw through m_5616_ and m_5618_, so all their
                            // rotation values follow the target.
                            if (entity instanceof Mob mob) {
                                mob.m_5616_(yaw);
                                mob.m_5618_(yaw);
                            }
                        } else if (entity instanceof PathfinderMob mob) {
                            // Fleeing applies only to a PathfinderMob. A new destination is picked
                            // only on every tenth f_19797_, and only while m_26571_ on its
                            // navigation holds.
                            if (mob.f_19797_ % 10 == 0 && mob.m_21573_().m_26571_()) {
                                Vec3 pos = target.m_20182_();
                                Vec3 bestPos = null;
                                double maxDist = 0;

                                // Samples five candidates from DefaultRandomPos.m_148407_ with 32
                                // and 12 around the target's position and keeps the one with the
                                // largest m_82557_ from it. Null results are skipped, and because
                                // maxDist starts at 0, a candidate at distance 0 is never kept.
                                for (int i = 0; i < 5; i++) {
                                    Vec3 candidate = DefaultRandomPos.m_148407_(mob, 32, 12, pos);
                                    if (candidate != null) {
                                        double dist = candidate.m_82557_(pos);
                                        if (dist > maxDist) {
                                            maxDist = dist;
                                            bestPos = candidate;
                                        }
                                    }
                                }

                                // If all five samples were null, no move is ordered, and the next
                                // try comes when f_19797_ is again a multiple of 10.
                                if (bestPos != null) {
                                    mob.m_21573_().m_26519_(bestPos.f_82479_, bestPos.f_82480_, bestPos.f_82481_, 1.6f);
                                }
                            }
                        }
                    }
                }
            }

            // This runs on every tick FEAR is active, including when ScaredBy is absent or the
            // target fails its checks; there staring stays false, so the modifier is taken off.
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                // The presence check keeps the modifier from being added twice or removed when
                // absent. It is on while staring is true and off otherwise.
                boolean hasMod = speed.m_22109_(FearEffect.FEAR_SPEED_MODIFIER);
                if (staring && !hasMod) {
                    speed.m_22118_(FearEffect.FEAR_SPEED_MODIFIER);
                } else if (!staring && hasMod) {
                    speed.m_22120_(FearEffect.FEAR_MODIFIER_UUID);
                }
            }
            // Applies only to a ServerPlayer at amplifier 1, on the single tick where elapsed
            // equals 160, which is the first tick without staring at that amplifier. The new
            // effect lasts 100 ticks at amplifier 1.
            if (amp == 1 && elapsed == 160 && entity instanceof ServerPlayer player) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1, true, false));
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(@NotNull LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        MobEffectInstance fear = entity.m_21124_(SLIBMobEffects.FEAR.get());
        // Any hurt while FEAR is active sets FearBroken. That stops staring from the next living
        // tick until clearFearData removes the flag.
        if (fear != null) {
            IEntityData.get(entity).m_128379_("FearBroken", true);
        }

        Entity attacker = source.m_7640_();
        // Only damage whose m_7640_ is a LivingEntity or a Projectile makes bleeding worse.
        if (attacker instanceof LivingEntity || attacker instanceof Projectile) {
            MobEffectInstance bleeding = entity.m_21124_(SLIBMobEffects.BLEEDING.get());
            if (bleeding != null) {
                int amp = bleeding.m_19564_();
                // The amplifier rises by one per hit up to 2: 0 becomes 1, 1 becomes 2, and at 2
                // nothing changes. The new instance reuses the current m_19557_ value as its
                // duration.
                if (amp < 2) {
                    entity.m_7292_(new MobEffectInstance(SLIBMobEffects.BLEEDING.get(),
                            bleeding.m_19557_(), amp + 1, false, true, true));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(@NotNull LivingHealEvent event) {
        // Every heal is cancelled while BLEEDING is present, whatever its amplifier.
        if (event.getEntity().m_21023_(SLIBMobEffects.BLEEDING.get())) {
            event.setCanceled(true);
        }
    }


    /**
     * Removes the three fear keys and, if present, the fear speed modifier, so a later FEAR starts
     * with a new start time and no FearBroken flag. Other effects are left alone.
     */
    private static void clearFearData(@NotNull LivingEntity entity, @NotNull MobEffect effect) {
        if (effect == SLIBMobEffects.FEAR.get()) {
            CompoundTag data = IEntityData.get(entity);
            data.m_128473_("FearStartTime");
            data.m_128473_("ScaredBy");
            data.m_128473_("FearBroken");
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null && speed.m_22109_(FearEffect.FEAR_SPEED_MODIFIER)) {
                speed.m_22120_(FearEffect.FEAR_MODIFIER_UUID);
            }
        }
    }

    /**
     * Does nothing for effects other than BLEEDING. Otherwise it removes the slowdown that
     * BleedingEffect keeps on the entity while it bleeds.
     */
    private static void clearBleedingSlowdown(@NotNull LivingEntity entity, @NotNull MobEffect effect) {
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (effect == SLIBMobEffects.BLEEDING.get() && speed != null) {
            speed.m_22120_(BleedingEffect.BLEEDING_MODIFIER_UUID);
        }
    }

    /**
     * Throws even when called through reflection, so the class never gets an instance.
     */
    private SLIBServerEvents() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
