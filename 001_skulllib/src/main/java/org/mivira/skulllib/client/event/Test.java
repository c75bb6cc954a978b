/*
 * Client-side Forge event handlers that turn the FEAR and BLEEDING effects into visual feedback.
 * While the local player has FEAR the camera is offset and rolled and the first-person hands sway.
 * While the fear is not broken, the view can also be pulled toward the head of the mob whose id is
 * stored under "ScaredBy" in the player's IEntityData tag. Any living entity with FEAR also shakes
 * as it renders. Tick handlers step fearFade, bleedingFade and hurtImpact on the shared
 * EffectsPipeline.INSTANCE, and the after-level stage handler feeds fearFade to the fear post
 * chain and runs it.
 */
package org.mivira.skulllib.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.client.render.entity.AnimalRenderer;
import org.mivira.skulllib.client.render.postfx.EffectsPipeline;
import org.mivira.skulllib.core.init.SLIBMobEffects;
import org.mivira.skulllib.math.SLIBMath;
import org.mivira.skulllib.server.tag.IEntityData;

@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class Test {
    private static final ResourceLocation BLOOD_TEXTURE = SkullLIB.RESOURCE.gui("blood_overlay");
    /**
     * Shared by every handler; those that read the local player return early while mc.f_91074_ is
     * null.
     */
    static final Minecraft mc = Minecraft.m_91087_();

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onViewportComputeCameraAngles(ViewportEvent.@NotNull ComputeCameraAngles event) {
        Player player = mc.f_91074_;
        if (player == null) return;

        Camera cam = event.getCamera();
        CompoundTag data = IEntityData.get(player);

        if (!player.m_21023_(SLIBMobEffects.FEAR.get())) return;

        if (mc.m_91104_()) return;

        MobEffectInstance effect = player.m_21124_(SLIBMobEffects.FEAR.get());
        // amp is the amplifier plus one, so the time-speed factor below is 0.75 at amplifier 0 and
        // 1.1 at amplifier 1; the tremor, breathing and roll amplitudes also scale with amp.
        float amp = effect.m_19564_() + 1.0F;

        float time = (player.f_19797_ + mc.getPartialTick()) * (0.4F + amp * 0.35F);

        float tremor = Mth.m_14031_(time * 4.5F) * 0.01F * amp;
        float breathing = Mth.m_14089_(time * 0.3F) * 0.02F * amp;

        cam.m_90568_(
                Mth.m_14031_(time) * 0.005F * amp,
                Math.abs(tremor) * 0.2F,
                breathing + tremor
        );

        event.setRoll(Mth.m_14031_(time * 0.4F) * (0.5F * amp));

        // -1 in ScaredBy means no source mob is recorded, so only the shake and roll apply.
        if (data.m_128451_("ScaredBy") == -1) return;

        int id = data.m_128451_("ScaredBy");
        int amplifier = effect.m_19564_();
        // Below amplifier 2 the pull lasts 100 units of player.f_19797_ from FearStartTime at
        // amplifier 0 and 160 at amplifier 1, so a start of 1000 at amplifier 1 pulls through
        // 1159; amplifier 2 and up has no time limit, and FearBroken cancels the pull either way.
        if (!data.m_128471_("FearBroken") &&
                (amplifier >= 2 || player.f_19797_ - data.m_128454_("FearStartTime") < (amplifier == 0 ? 100L : 160L)) &&
                mc.f_91073_ != null) {
            Entity entity = mc.f_91073_.m_6815_(id);
            if (entity instanceof Mob mob) {
                if (mob.m_6084_() &&
                        player.m_20270_(mob) < 20.0F &&
                        player.m_142582_(mob)
                ) {
                    // Only mobs drawn by an AnimalRenderer with a non-null head part chain are
                    // targeted, and yaw and pitch are measured from the camera position to that
                    // head point.
                    RenderUtil.getRawRenderer(entity).ifPresent(renderer -> {
                        if (renderer instanceof AnimalRenderer<?> animalRenderer) {
                            float partialTick = mc.getPartialTick();
                            List<ModelPart> chain = animalRenderer.getHeadPartChain();
                            if (chain != null) {
                                Vec3 pos = animalRenderer.getWorldPosFromPart(
                                        mob, 0.0F, partialTick,
                                        animalRenderer.getOffsetForFearRender(),
                                        chain
                                );
                                Vec3 cameraPos = cam.m_90583_();
                                Vector2f angles = SLIBMath.getYawPitch(cameraPos, pos);
                                float targetYaw = Mth.m_14177_(angles.x());
                                float targetPitch = Mth.m_14177_(angles.y());
                                // Blends from the player's current angles toward the target with
                                // factor 0.12 and writes the result to both the event and the
                                // player.
                                float yaw = Mth.m_14189_(0.12F, player.m_146908_(), targetYaw);
                                float pitch = Mth.m_14179_(0.12F, player.m_146909_(), targetPitch);
                                event.setYaw(yaw);
                                event.setPitch(pitch);
                                player.m_146922_(yaw);
                                player.m_146926_(pitch);
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Applies to any living entity with FEAR, not only the local player; the rate grows with amp
     * (2.0 at amplifier 0) but the 1.5 amplitude does not.
     */
    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.@NotNull Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        MobEffectInstance fear = entity.m_21124_(SLIBMobEffects.FEAR.get());
        if (fear != null) {
            float amp = fear.m_19564_() + 1.0F;
            float shake = Mth.m_14031_((entity.f_19797_ + event.getPartialTick()) * (1.5F + amp * 0.5F)) * 1.5F;

            PoseStack ps = event.getPoseStack();
            ps.m_252781_(Axis.f_252436_.m_252977_(shake));
        }
    }

    @SubscribeEvent
    public static void onRenderHand(@NotNull RenderHandEvent event) {
        Player player = mc.f_91074_;
        if (player == null) return;

        if (!player.m_21023_(SLIBMobEffects.FEAR.get())) return;

        float time = (player.f_19797_ + event.getPartialTick());

        PoseStack matrix = event.getPoseStack();

        // Applied once per frame, before the main hand, so both hands share one offset. The
        // pose that encloses the hands is popped by the caller, which clears it.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        // These offsets ignore the amplifier, and the three rates (0.8, 0.7, 0.08) differ so the
        // axes drift out of step.
        matrix.m_252880_(
                Mth.m_14031_(time * 0.8F) * 0.01F,
                Mth.m_14031_(time * 0.7F) * 0.004F,
                Mth.m_14031_(time * 0.08F) * 0.004F
        );
    }

    /**
     * Runs once per client tick: fearFade goes up 0.01 while FEAR is at amplifier 1 or more and
     * otherwise down 0.01, clamped to 0..1, so a full fade takes 100 ticks and amplifier 0 never
     * raises it.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || mc.f_91074_ == null) return;

        EffectsPipeline pipeline = EffectsPipeline.INSTANCE;
        if (mc.f_91074_.m_21023_(SLIBMobEffects.FEAR.get()) && mc.f_91074_.m_21124_(SLIBMobEffects.FEAR.get()).m_19564_() >= 1) {
            pipeline.fearFade = Math.min(1.0f, pipeline.fearFade + 0.01f);
        } else {
            pipeline.fearFade = Math.max(0.0f, pipeline.fearFade - 0.01f);
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.@NotNull RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START || mc.f_91074_ == null) return;

        EffectsPipeline pipeline = EffectsPipeline.INSTANCE;
        Player player = mc.f_91074_;
        float partialTick = event.renderTickTime;

        if (player.m_21023_(SLIBMobEffects.BLEEDING.get())) {
            MobEffectInstance effect = player.m_21124_(SLIBMobEffects.BLEEDING.get());

            // This handler runs each render frame, so the fades here follow frame rate; for
            // example, f_20916_ of 8 at partialTick 0.5 gives (8 − 0.5) / 10 = 0.75.
            float progress = player.f_20916_ > 0 ? (player.f_20916_ - partialTick) / 10.0f : 0.0f;
            progress = Mth.m_14036_(progress, 0.0f, 1.0f);
            pipeline.hurtImpact = progress;

            // Starts at 0.15 and adds 0.15 per amplifier level; adding progress lets a fresh hit
            // push the target up, so 0.30 + 0.75 is capped at 1.0.
            float baseOpacity = 0.15f + (effect.m_19564_() * 0.15f);

            float targetFade = Math.min(1.0f, baseOpacity + progress);

            pipeline.bleedingFade = Mth.m_14179_(0.15f, pipeline.bleedingFade, targetFade);

        } else {
            // Without BLEEDING the fade falls 0.05 per frame and hurtImpact clears at once.
            pipeline.bleedingFade = Math.max(0.0f, pipeline.bleedingFade - 0.05f);
            pipeline.hurtImpact = 0.0f;
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(@NotNull RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        EffectsPipeline pipeline = EffectsPipeline.INSTANCE;
        // Nothing runs until fearChain is set, and the negated test also skips a NaN fearFade.
        if (pipeline.fearChain == null || !(pipeline.fearFade > 0.0F)) return;

        // Each pass gets fearFade as its "Progress" value before the chain is processed for this
        // frame.
        pipeline.fearChain.f_110009_.forEach(pass ->
                pass.m_110074_().m_108960_("Progress").m_5985_(pipeline.fearFade)
        );

        pipeline.fearChain.m_110023_(mc.getPartialTick());
        pipeline.mainTarget.m_83947_(true);
    }

    /**
     * The class holds only static handlers, so construction is refused.
     */
    private Test() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
