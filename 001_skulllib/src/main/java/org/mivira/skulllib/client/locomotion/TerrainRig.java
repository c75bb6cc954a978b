package org.mivira.skulllib.client.locomotion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Base class for rigs that stand their legs on the terrain.
 *
 * <p>A morphology binds its leg chains into {@link #legChains}, one per leg state, and names each
 * leg in {@link #legTipNames}. Before every solve this class finds where each sole is in the
 * world under the animated pose, samples the ground under its footprint, eases the ground slope
 * and reads the foot's contact schedule, so the solve only has to compare the two.
 *
 * @param <T> the mob type this rig drives
 */
@OnlyIn(Dist.CLIENT)
public abstract class TerrainRig<T extends BaseAnimal<T>> extends LocomotionRig<T> {

    /** The bound leg chains, hip first; index i drives {@code state.legs().get(i)}. */
    protected final List<LegChain> legChains = new ArrayList<>();

    /** Each leg's name, index-aligned with {@link #legChains}; contact schedules use it too. */
    protected final List<String> legTipNames = new ArrayList<>();

    /** Animations whose {@link ContactSchedule} says when each foot is planted. */
    protected final List<String> contactAnimationNames = new ArrayList<>();

    /** Reused for every leg's sample (single-threaded). */
    private final GroundSampler.GroundSample groundSample = new GroundSampler.GroundSample();

    /**
     * The sole's model-space height below the pelvis (model Y grows downward), the reading the
     * stance detector follows.
     */
    protected float soleHeightRelativeToPelvis(@NotNull LegChain chain) {
        return chain.soleHeightInModelSpace(poseScratch) - pelvisHeightInModelSpace();
    }

    @Override
    protected void ensureState(@NotNull LocomotionState state) {
        state.ensureLegs(legChains.size());
    }

    @Override
    protected void labelParts(@NotNull LocomotionState state) {
        for (int i = 0; i < legTipNames.size(); i++) {
            state.legs().get(i).name = legTipNames.get(i);
        }
    }

    /**
     * Drops each sole from its animated world position onto the ground under its footprint:
     * ground height, hit block, eased slope and schedule weight.
     */
    @Override
    protected void prepareFrame(@NotNull T mob, @NotNull LocomotionState state,
                                float partialTick, float dt) {
        ContactSchedule schedule = null;
        float cycle = 0.0F;
        // The first playing contact animation with a schedule and a cycle length decides for all
        // legs.
        for (String name : contactAnimationNames) {
            ContactSchedule candidate = ContactSchedule.find(name);
            if (candidate == null || candidate.cycleTicks() <= 0 || !playing(mob, name)) continue;
            int tick = mob.getAnimator().getAnimationTick(name);
            if (tick < 0) continue;
            schedule = candidate;
            // For example, tick 30 of a 20-tick cycle at partial tick 0.5 is 1.525 cycles, which
            // the schedule wraps to 0.525.
            cycle = (tick + partialTick) / candidate.cycleTicks();
            break;
        }

        for (int i = 0; i < legChains.size(); i++) {
            LegChain chain = legChains.get(i);
            LocomotionState.LegState leg = state.legs().get(i);

            Vec3 sole = soleWorld(mob, partialTick, chain, 0.0F, 0.0F);
            leg.soleWorldX = sole.f_82479_;
            leg.soleWorldY = sole.f_82480_;
            leg.soleWorldZ = sole.f_82481_;

            GroundSampler.sample(mob.m_9236_(), sole, state.bodyYaw,
                    chain.getMinX(), chain.getMaxX(), chain.getMinZ(), chain.getMaxZ(), groundSample);
            leg.groundHeight = groundSample.height;
            leg.groundBlockX = groundSample.hitX;
            leg.groundBlockY = groundSample.hitY;
            leg.groundBlockZ = groundSample.hitZ;
            // Before the first solve, or after a reset, the slope springs snap to the sample.
            if (state.initialised) {
                leg.groundSlopeX = leg.slopeX.update(groundSample.slopeX, dt);
                leg.groundSlopeZ = leg.slopeZ.update(groundSample.slopeZ, dt);
            } else {
                leg.slopeX.reset(groundSample.slopeX);
                leg.slopeZ.reset(groundSample.slopeZ);
                leg.groundSlopeX = groundSample.slopeX;
                leg.groundSlopeZ = groundSample.slopeZ;
            }

            // A leg the schedule does not declare gets NO_SCHEDULE, the same -1 sentinel.
            leg.scheduleWeight = schedule == null ? LocomotionState.NO_SCHEDULE_OVERRIDE
                    : schedule.weightFor(legTipNames.get(i), cycle);
        }
    }

    /**
     * Records where each sole ended up after the solve, the corrected sole's underside at toe
     * and heel, and the footprint it was dropped with, lying on the sampled ground plane.
     */
    @Override
    protected void captureDebug(@NotNull T mob, @NotNull LocomotionState state, float partialTick) {
        float yaw = (float) Math.toRadians(state.bodyYaw);
        float cos = Mth.m_14089_(yaw);
        float sin = Mth.m_14031_(yaw);
        for (int i = 0; i < legChains.size(); i++) {
            LegChain chain = legChains.get(i);
            LocomotionState.LegState leg = state.legs().get(i);

            Vec3 corrected = soleWorld(mob, partialTick, chain, 0.0F, 0.0F);
            leg.correctedSoleWorldX = corrected.f_82479_;
            leg.correctedSoleWorldY = corrected.f_82480_;
            leg.correctedSoleWorldZ = corrected.f_82481_;

            // Model -Z is the front, so the toe is at the footprint's smallest z.
            float middleX = (chain.getMinX() + chain.getMaxX()) * 0.5F;
            leg.debugToeWorldY = soleWorld(mob, partialTick, chain, middleX, chain.getMinZ()).f_82480_;
            leg.debugHeelWorldY = soleWorld(mob, partialTick, chain, middleX, chain.getMaxZ()).f_82480_;

            // The same corners and axes GroundSampler uses: bit 0 picks x, bit 1 picks z.
            for (int corner = 0; corner < 4; corner++) {
                float modelX = ((corner & 1) == 0 ? chain.getMinX() : chain.getMaxX()) / 16.0F;
                float modelZ = ((corner & 2) == 0 ? chain.getMinZ() : chain.getMaxZ()) / 16.0F;
                leg.debugFootQuad[corner * 2] = leg.soleWorldX + modelX * cos + modelZ * sin;
                leg.debugFootQuad[corner * 2 + 1] = leg.soleWorldZ + modelX * sin - modelZ * cos;
                leg.debugFootQuadY[corner] = leg.groundHeight
                        + leg.groundSlopeX * modelX + leg.groundSlopeZ * modelZ;
            }
        }
    }

    /**
     * The world position of a point on the sole plane, {@code x}/{@code z} model units from the
     * chain tip's pivot in its own frame, under the model's current pose.
     */
    @NotNull
    private static Vec3 soleWorld(@NotNull BaseAnimal<?> mob, float partialTick, @NotNull LegChain chain,
                                  float x, float z) {
        return ModelUtils.getWorldPosFromPart(mob, partialTick,
                new Vec3(x / 16.0F, chain.getSoleOffset() / 16.0F, z / 16.0F), chain.getChainFromModelRoot());
    }
}
