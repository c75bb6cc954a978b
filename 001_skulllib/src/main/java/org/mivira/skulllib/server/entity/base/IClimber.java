/*
 * Makes a mob cling to and crawl along walls. On the server, once a cooldown runs out, updateClimb
 * casts short horizontal rays to find the nearest attachable face and stores it through the
 * implementer's setters. On either side it then faces the mob toward that stored face, holds it
 * against the wall and switches gravity off. Direction.DOWN in the attachment facing means not
 * attached.
 */
package org.mivira.skulllib.server.entity.base;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.Direction;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public interface IClimber<T extends BaseAnimal<T>> {

    /**
     * The scan visits these in this order and replaces a hit only when a later one is strictly
     * closer, so on equal distances the earlier direction wins.
     */
    Direction[] HORIZONTAL = new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    default void updateClimb(@NotNull BaseAnimal<T> baseAnimal, float pMinDist, float pStepHeight) {
        ProfilerFiller profiler = baseAnimal.m_9236_().m_46473_();
        profiler.m_6180_("climbing");
        if (baseAnimal.m_6084_()) {
            // Ray length is at least half the width plus 0.2: a 1.0-wide mob with pMinDist 0.3
            // gets max(0.3, 0.7) = 0.7 blocks.
            float distt = Math.max(pMinDist, baseAnimal.m_20205_() * 0.5F + 0.2F);
            // Wall detection and the cooldown run only on the server; the steering below runs on
            // both sides from whatever facing is stored.
            if (!baseAnimal.m_9236_().f_46443_) {
                if (this.getClimbDelayTicks() <= 0) {
                    if (this.canClimb()) {
                        // Raycast from the center at three heights to find the nearest wall (prioritizes closest face)
                        Direction closestDir = Direction.DOWN;
                        // Starting the best distance at the ray length means a hit must be closer
                        // than the ray end to count, and each later hit must beat the current
                        // best.
                        double closestDist = distt;
                        boolean foundWall = false;

                        AABB bb = baseAnimal.m_20191_();
                        final Vec3 center = bb.m_82399_();
                        final Vec3[] rayStarts = {
                                new Vec3(center.f_82479_, bb.f_82289_ + 0.1F, center.f_82481_),   // Low
                                new Vec3(center.f_82479_, center.f_82480_, center.f_82481_),        // Mid
                                new Vec3(center.f_82479_, bb.f_82292_ - 0.1F, center.f_82481_)    // High
                        };

                        for (Direction dir : HORIZONTAL) {
                            // Check all 3 height levels for this direction
                            for (Vec3 rayStart : rayStarts) {
                                Vec3 rayEnd = rayStart.m_82520_(dir.m_122429_() * distt, 0, dir.m_122431_() * distt);

                                BlockHitResult hit = baseAnimal.m_9236_().m_45547_(new ClipContext(
                                        rayStart,
                                        rayEnd,
                                        ClipContext.Block.COLLIDER,
                                        ClipContext.Fluid.NONE,
                                        baseAnimal
                                ));

                                if (hit.m_6662_() == HitResult.Type.BLOCK &&
                                        isBlockAttachable(baseAnimal.m_9236_().m_8055_(hit.m_82425_()))) {
                                    double dist = rayStart.m_82554_(hit.m_82450_());
                                    if (dist < closestDist) {
                                        closestDist = dist;
                                        closestDir = dir;
                                        foundWall = true;
                                    }
                                }
                            }
                        }

                        this.setBesideClimbableBlock(foundWall);

                        if (foundWall) {
                            // A new face is recorded only when it differs from the current one;
                            // the old face becomes the previous direction, and the five-tick delay
                            // holds the new face before another scan can change it.
                            if (this.getAttachmentFacing() != closestDir) {
                                this.setPreviousAttachmentDirection(this.getAttachmentFacing());
                                this.setAttachmentDirection(closestDir);
                                this.setClimbDelayTicks(5);
                            }
                        } else {
                            // No wall in reach detaches the mob at once, without starting a
                            // cooldown.
                            this.setAttachmentDirection(Direction.DOWN);
                        }
                    }
                } else {
                    this.setClimbDelayTicks(this.getClimbDelayTicks() - 1);
                }
            }

            Direction face = this.getAttachmentFacing();
            if (face != Direction.DOWN) {
                float targetYRot = face.m_122435_();
                baseAnimal.m_146922_(targetYRot);
                baseAnimal.m_5618_(targetYRot);
                baseAnimal.m_5616_(targetYRot);

                // Along the face's axis the mob moves 0.05 per tick toward the wall; along the
                // other axis it is pulled a fifth of the way to the block centre, e.g. x = 10.3
                // gives (10.5 - 10.3) * 0.2 = 0.04.
                double dx = face.m_122434_() == Direction.Axis.X ? (double) ((float) face.m_122429_() * 0.05F) : (Math.floor(baseAnimal.m_20185_()) + 0.5 - baseAnimal.m_20185_()) * 0.2F;
                double dz = face.m_122434_() == Direction.Axis.Z ? (double) ((float) face.m_122431_() * 0.05F) : (Math.floor(baseAnimal.m_20189_()) + 0.5 - baseAnimal.m_20189_()) * 0.2F;
                double dy = baseAnimal.m_20184_().f_82480_;
                // Vertical speed is kept for climbing, but anything smaller than 0.05 is zeroed so
                // the mob holds still on the wall.
                if (Math.abs(dy) < 0.05F) {
                    dy = 0.0F;
                }

                baseAnimal.m_20334_(dx, dy, dz);
                // Gravity stays off while attached and fall distance is cleared every tick, so
                // time on the wall adds nothing to a later fall.
                baseAnimal.m_20242_(true);
                baseAnimal.f_19789_ = 0.0F;
            } else {
                baseAnimal.m_20242_(false);
            }
        }

        profiler.m_7238_();
    }

    @OnlyIn(Dist.CLIENT)
    default void applyTransforms(@NotNull BaseAnimal<T> baseAnimal, @NotNull PoseStack matrix) {
    }

    default boolean isClimbing() {
        return this.getAttachmentFacing() != Direction.DOWN;
    }

    /**
     * Returns if this animal can climb or not.
     *
     * @return true if this animal can climb.
     */
    default boolean canClimb() {
        // With false the scan is skipped, but a facing already stored stays and is still steered
        // toward every tick.
        return true;
    }

    /**
     * Determines whether the supplied climb block is attachable.
     *
     * @param pState State of the supplied block
     * @return true if attachable
     */
    default boolean isBlockAttachable(@NotNull BlockState pState) {
        // Rays only stop on blocks with a collision shape, so this only narrows those hits; by
        // default any non-air block qualifies.
        return !pState.m_60795_();
    }

    boolean isBesideClimbableBlock();

    @NotNull Direction getAttachmentFacing();

    @NotNull Direction getPreviousAttachmentDirection();

    int getClimbDelayTicks();

    void setClimbDelayTicks(int delayTicks);

    void setBesideClimbableBlock(boolean flag);

    void setAttachmentDirection(@NotNull Direction direction);

    void setPreviousAttachmentDirection(@NotNull Direction direction);
}
