/*
 * Client-only helpers that spawn particles around a living entity. bubbleTrail scatters a fixed
 * number of particles in a small random box. The box is rotated by the entity's f_20883_ angle and
 * then moved onto the entity. spawnParticleOverBlocks probes downward under each of the four
 * horizontal corners of the entity's AABB. Under each corner it emits one particle above the first
 * block that passes every filter, drifting along the entity's facing direction. The shorter
 * overloads chain into the four-argument form, with the tag check off and a predicate that accepts
 * everything.
 */
package org.mivira.skulllib.client.particle;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBTags;

@OnlyIn(Dist.CLIENT)
public final class ParticleUtils {
    /**
     * Spawns maxBubbles particles, and none when it is zero or negative. Local offsets fall in x
     * [-0.7, xRange - 0.7), y [-yRange/2, yRange/2) and z [-0.5, zRange - 0.5), since 0.5 +
     * r*zRange - 1 reduces to r*zRange - 0.5. For example, xRange 1.4 gives x in [-0.7, 0.7).
     */
    public static void bubbleTrail(@NotNull LivingEntity entity, int maxBubbles, float xRange, float yRange, float zRange) {
        for (int i = 0; i < maxBubbles; ++i) {
            RandomSource rand = entity.m_217043_();
            Vec3 pos = new Vec3(
                    (rand.m_188501_() * xRange) - 0.7f,
                    (rand.m_188501_() * yRange) - (yRange * 0.5f),
                    0.5f + (rand.m_188501_() * zRange) - 1.0f
            );

            // The degree angle is negated and converted to radians before rotating the local
            // offset. Then the entity's coordinates, with half of m_20206_ added to the middle
            // one, are added, so the box turns and travels with the entity.
            pos = pos.m_82524_(-entity.f_20883_ * (float) Math.PI / 180f).m_82520_(
                    entity.m_20185_(),
                    entity.m_20186_() + entity.m_20206_() * 0.5f,
                    entity.m_20189_()
            );

            // All three velocity arguments are zero, so each particle starts still at its placed
            // point.
            entity.m_9236_().m_7106_(
                    ParticleTypes.f_123795_,
                    pos.f_82479_,
                    pos.f_82480_,
                    pos.f_82481_,
                    0.0d,
                    0.0d,
                    0.0d
            );
        }
    }

    public static void spawnParticleOverBlocks(
            @NotNull LivingEntity entity,
            @NotNull BiFunction<BlockState, BlockPos, ParticleOptions> particleFactory
    ) {
        // Passes checkTag false, so the block tag is not consulted.
        spawnParticleOverBlocks(entity, particleFactory, false);
    }

    public static void spawnParticleOverBlocks(
            @NotNull LivingEntity entity,
            @NotNull BiFunction<BlockState, BlockPos, ParticleOptions> particleFactory,
            boolean checkTag
    ) {
        // Supplies a predicate that accepts every state and position, leaving only the built-in
        // filters.
        spawnParticleOverBlocks(entity, particleFactory, checkTag, (b, p) -> true);
    }

    /**
     * Runs four columns, one per corner, with xi and zi each 0 or 1. Each corner sits at the box
     * minimum plus xi or zi times the box size. A small entity can map all four corners to one
     * block. For example, a box 0.6 wide starting at x 10.2 has corners at 10.2 and 10.8, which
     * both floor to 10, so up to four particles can land over the same block.
     */
    public static void spawnParticleOverBlocks(
            @NotNull LivingEntity entity,
            @NotNull BiFunction<BlockState, BlockPos, ParticleOptions> particleFactory,
            boolean checkTag,
            @NotNull BiPredicate<BlockState, BlockPos> statePredicate
    ) {
        AABB bb = entity.m_20191_();
        float yawRad = (float) Math.toRadians(entity.f_20883_);
        // A horizontal facing vector (-sin, 0, cos) of the angle. An angle of 0 gives (0,0,1) and
        // 90 gives (-1,0,0). It is used only as particle drift.
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0d, Math.cos(yawRad)).m_82541_();

        // Probe each bounding-box corner column downwards for the first matching block
        for (int xi = 0; xi <= 1; xi++) {
            for (int zi = 0; zi <= 1; zi++) {
                // yProbe - 1 is floored like x and z, so negative heights round downwards.
                for (double yProbe = bb.f_82292_; yProbe >= bb.f_82289_; yProbe -= 0.25d) {
                    // The probe count is floor(height / 0.25) + 1. A box 1.8 tall probes 8
                    // heights, and one of zero height still probes once. Each probe looks at the
                    // block one unit below the probe height.
                    BlockPos pos = new BlockPos(
                            (int) Math.floor(bb.f_82288_ + xi * bb.m_82362_()),
                            (int) Math.floor(yProbe - 1.0d),
                            (int) Math.floor(bb.f_82290_ + zi * bb.m_82385_())
                    );

                    BlockState state = entity.m_9236_().m_8055_(pos);
                    // Each failing check below continues down the same column rather than ending
                    // it. Air gaps, rejected states, untagged blocks and predicate misses are all
                    // passed over until a block passes all four checks.
                    if (state.m_60795_())
                        continue;

                    if (!state.m_280296_())
                        continue;

                    // The DUSTABLE tag is required only when checkTag is true.
                    if (checkTag && !state.m_204336_(SLIBTags.DUSTABLE))
                        continue;

                    if (!statePredicate.test(state, pos))
                        continue;

                    // The factory receives the matched state and position to choose the particle.
                    // It spawns at the block's x/z centre, 1.2 above the block's base. Its
                    // horizontal velocity is the facing vector times 0.05 and its vertical
                    // velocity is zero.
                    entity.m_9236_().m_7106_(
                            particleFactory.apply(state, pos),
                            pos.m_123341_() + 0.5f,
                            pos.m_123342_() + 1.2f,
                            pos.m_123343_() + 0.5f,
                            forward.f_82479_ * 0.05f,
                            0.0d,
                            forward.f_82481_ * 0.05f
                    );

                    // Ends only this corner's column, so the other corners still probe, giving at
                    // most four particles per call.
                    break;
                }
            }
        }
    }

    private ParticleUtils() {
        // Throwing here keeps the class from being instantiated even through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
