/*
 * Lets a burrowing animal find a burrow with free room or build one in water next to a block it
 * prefers. m_8036_ keeps a current burrow that still has storage space and otherwise, on a
 * throttled scan, joins a nearby burrow of matching or unset species. Failing that, it picks a
 * random water cell beside a preferred block and reserves it in ACTIVE_BUILDS and BUILD_OWNERS,
 * which every instance shares. m_8056_ works out a stand point beside the site, and m_8037_ moves
 * the animal there by setting its velocity directly. After a jittered build time it places the
 * waterlogged burrow block and adds the animal as a resident, and m_8041_ releases the reservation
 * and resets all state.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.burrow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.block.burrow.AbstractBurrowBlock;
import org.mivira.skulllib.server.blockentity.AbstractBurrowBlockEntity;
import org.mivira.skulllib.server.entity.burrow.IBurrowingAnimal;

public class FindOrBuildBurrowGoal<T extends PathfinderMob & IBurrowingAnimal> extends Goal {

    /**
     * Once phaseTicks passes this value while approaching, pendingGroundPos is cleared, so the
     * goal ends and its reservation is released.
     */
    private static final int MAX_APPROACH_TICKS = 200;
    /**
     * The build time becomes the base plus a value from -40 to +40, because nextInt(81) gives
     * 0..80 and 40 is subtracted; a base of 100 gives 60..140 ticks.
     */
    private static final int BUILD_TIME_JITTER = 40;

    private enum Phase {APPROACH, BUILD}

    /**
     * Both the dimension and the position are part of the key, so the same coordinates in two
     * dimensions never block each other, and record equality makes set lookups compare by value.
     */
    private record ReservationKey(ResourceKey<Level> dimension, BlockPos pos) {
    }

    // Burrow sites currently being built, shared by all instances of this goal
    private static final Set<ReservationKey> ACTIVE_BUILDS = ConcurrentHashMap.newKeySet();
    // The animal that made each reservation in ACTIVE_BUILDS, held weakly so this static map keeps
    // no entity or level alive
    private static final Map<ReservationKey, WeakReference<PathfinderMob>> BUILD_OWNERS = new ConcurrentHashMap<>();

    private final T animal;
    private final Block burrowBlock;

    /**
     * The burrow goes in the cell at groundPos offset one step by facing, not in groundPos itself.
     */
    private record BuildTarget(BlockPos groundPos, Direction facing) {
    }

    /**
     * A non-null value means a build is under way, and clearing it is how m_8037_ ends the goal.
     */
    private @Nullable BlockPos pendingGroundPos = null;
    private @Nullable Direction pendingFacing = null;
    private @Nullable Vec3 standPos = null;
    /**
     * Used both as the distance from the face centre to the stand point and as the arrival radius
     * around that point.
     */
    private double standOffDistance = 0.0;

    /**
     * Added to ACTIVE_BUILDS when a site is chosen and removed in the stop method, or by a later
     * nearby check once the animal that made it is no longer alive or loaded.
     */
    private @Nullable ReservationKey reservedKey = null;
    private int buildTimeTarget = 0;

    /**
     * -1 means no scan has been scheduled yet; the first check adds a random 0..59 tick offset so
     * animals created together do not all scan on the same tick.
     */
    private long nextScanTime = -1L;

    private Phase phase = Phase.APPROACH;
    /**
     * Counts ticks within the current phase and is reset to 0 on each phase change.
     */
    private int phaseTicks = 0;

    public FindOrBuildBurrowGoal(@NotNull T animal, @NotNull Block burrowBlock) {
        this.animal = animal;
        this.burrowBlock = burrowBlock;
        // Only MOVE is claimed, so goals that need other flags can run at the same time.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (this.animal.m_9236_().f_46443_) return false;

        // A stored burrow that still has storage room ends the check; a full burrow, or a position
        // that no longer holds a burrow block entity, is forgotten so that a new search can run.
        BlockPos burrowPos = ((IBurrowingAnimal) animal).getBurrowPos();
        if (burrowPos != null) {
            if (this.animal.m_9236_().m_7702_(burrowPos) instanceof AbstractBurrowBlockEntity<?> existing) {
                if (existing.getStoredCount() < existing.getMaxCapacity()) return false;
                ((IBurrowingAnimal) animal).setBurrowPos(null);
            } else {
                ((IBurrowingAnimal) animal).setBurrowPos(null);
            }
        }

        // Scans run at most once every 60 ticks; for example, with game time 1000 and a random
        // offset of 37, the first scan is at 1037 and the next at 1097.
        long gt = this.animal.m_9236_().m_46467_();
        if (this.nextScanTime < 0L) {
            this.nextScanTime = gt + this.animal.m_217043_().m_188503_(60);
        }
        if (gt < this.nextScanTime) return false;
        this.nextScanTime = gt + 60L;

        // Joining an existing burrow returns false, so the goal never starts for it; the animal is
        // only added as a resident and given its burrow position.
        BlockPos existing = this.searchForExistingBurrow();
        if (existing != null) {
            this.claimBurrow(existing);
            ((IBurrowingAnimal) animal).setBurrowPos(existing);
            return false;
        }

        // An animal for which m_6162_ is true may join a burrow but never starts a build.
        if (this.animal.m_6162_()) return false;
        // Allows only one reserved build within this animal's search radius at a time, across all
        // animals sharing this goal class.
        if (this.isBuildInProgressNearby()) return false;

        BuildTarget target = this.findBuildPosition();
        if (target != null) {
            this.pendingGroundPos = target.groundPos();
            this.pendingFacing = target.facing();
            // The key holds the burrow cell, which is the same position buildAndClaimBurrow later
            // places at, so other animals measure their radius check against the actual site.
            this.reservedKey = new ReservationKey(
                    this.animal.m_9236_().m_46472_(), target.groundPos().m_121945_(target.facing()));
            ACTIVE_BUILDS.add(this.reservedKey);
            BUILD_OWNERS.put(this.reservedKey, new WeakReference<>(this.animal));
        } else {
            this.pendingGroundPos = null;
            this.pendingFacing = null;
        }

        return this.pendingGroundPos != null;
    }

    @Override
    public boolean m_8045_() {
        // Setting the burrow position when the build finishes, or clearing pendingGroundPos, ends
        // the goal.
        return this.pendingGroundPos != null && ((IBurrowingAnimal) animal).getBurrowPos() == null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        this.phase = Phase.APPROACH;
        this.phaseTicks = 0;
        this.animal.m_21573_().m_26573_();

        if (this.pendingGroundPos == null || this.pendingFacing == null) return;

        // The stand point lies beside the burrow cell, away from its facing axis. The part of the
        // animal's offset that runs along that axis is removed. For example, facing EAST gives the
        // axis (1,0,0); an offset of (3,0,2) leaves (0,0,2), which normalizes to (0,0,1). With a
        // stand-off of 1.5, the stand point is 1.5 blocks along +z from the face centre.
        this.standOffDistance = ((IBurrowingAnimal) animal).getBurrowStandOffDistance();

        // Stand beside the burrow block, offset perpendicular to its facing axis
        Direction facing = this.pendingFacing;
        Vec3 faceCenter = Vec3.m_82512_(this.pendingGroundPos.m_121945_(facing));
        Vec3 axis = new Vec3(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
        Vec3 fromBlock = animal.m_20182_().m_82546_(faceCenter);
        Vec3 tangential = fromBlock.m_82546_(axis.m_82490_(fromBlock.m_82526_(axis)));

        // When the animal stands on the axis, no sideways direction is left, so a fixed one is
        // used: x unless the facing is east or west, in which case z.
        if (tangential.m_82556_() < 1e-4) {
            tangential = Math.abs(axis.f_82479_) < 0.5 ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1);
        }

        this.standPos = faceCenter.m_82549_(tangential.m_82541_().m_82490_(standOffDistance));
    }

    @Override
    public void m_8037_() {
        // Returns early once the site has been dropped or start failed to compute a stand point.
        if (this.pendingGroundPos == null || this.pendingFacing == null || this.standPos == null) return;

        this.phaseTicks++;

        BlockPos groundPos = this.pendingGroundPos;
        Direction facing = this.pendingFacing;

        switch (this.phase) {

            case APPROACH -> {
                Vec3 to = this.standPos.m_82546_(animal.m_20182_());
                // Arrival is reached within standOffDistance of the stand point; comparing squared
                // lengths avoids a square root.
                if (to.m_82556_() < this.standOffDistance * this.standOffDistance) {
                    // Halts the animal's motion before the build phase starts.
                    this.animal.m_20256_(Vec3.f_82478_);
                    this.phase = Phase.BUILD;
                    this.phaseTicks = 0;
                    this.buildTimeTarget = ((IBurrowingAnimal) animal).getBurrowBuildTime()
                            + this.animal.m_217043_().m_188503_(BUILD_TIME_JITTER * 2 + 1)
                            - BUILD_TIME_JITTER;
                    ((IBurrowingAnimal) animal).onBurrowBuildStart();
                } else {
                    Vec3 dir = to.m_82541_();
                    // Moves toward the stand point at 0.18 blocks per tick, with velocity set
                    // directly every tick.
                    this.animal.m_20256_(dir.m_82490_(0.18));

                    // Turns the direction into a yaw in degrees (57.295776 is 180/π), minus 90;
                    // for a direction of (0,0,1) the angle is 90, so the yaw is 0.
                    float yaw = (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * 57.295776F) - 90.0F;
                    this.animal.m_146922_(yaw);
                    this.animal.f_20883_ = yaw;

                    if (this.phaseTicks > MAX_APPROACH_TICKS) {
                        this.pendingGroundPos = null;
                    }
                }
            }

            case BUILD -> {
                Vec3 blockCenter = Vec3.m_82512_(groundPos.m_121945_(facing));
                Vec3 drift = this.standPos.m_82546_(animal.m_20182_());
                // Keeps 40% of the current velocity and adds 5% of the offset from the stand
                // point, holding the animal near it while building; a 1-block drift adds 0.05.
                this.animal.m_20256_(
                        animal.m_20184_().m_82490_(0.4).m_82549_(drift.m_82490_(0.05)));

                Vec3 toBlock = blockCenter.m_82546_(animal.m_20182_());
                // Turning is skipped when the animal is almost on the block centre, where the
                // direction to it has no usable angle.
                if (toBlock.m_82556_() > 1e-4) {
                    float yaw = (float) (Mth.m_14136_(toBlock.f_82481_, toBlock.f_82479_) * 57.295776F) - 90.0F;
                    this.animal.m_146922_(yaw);
                    this.animal.f_20883_ = yaw;
                    this.animal.f_20885_ = yaw;
                }

                // A base build time under 40 can make the target zero or negative, in which case
                // the build finishes on the first build tick.
                if (this.phaseTicks >= this.buildTimeTarget) {
                    ((IBurrowingAnimal) animal).onBurrowBuildStop();
                    this.buildAndClaimBurrow(groundPos, facing);
                    // Clearing the site here also stops m_8041_ from calling onBurrowBuildStop a
                    // second time.
                    this.pendingGroundPos = null;
                }
            }
        }
    }

    @Override
    public void m_8041_() {
        // The stop hook is called only for a build cut off during the build phase, because a
        // finished build has already called it and cleared pendingGroundPos.
        if (this.phase == Phase.BUILD && this.pendingGroundPos != null) {
            ((IBurrowingAnimal) animal).onBurrowBuildStop();
        }
        // Without this release, the reservation would block every build within radius until the
        // owner died or unloaded.
        if (this.reservedKey != null) {
            ACTIVE_BUILDS.remove(this.reservedKey);
            BUILD_OWNERS.remove(this.reservedKey);
            this.reservedKey = null;
        }
        this.pendingGroundPos = null;
        this.pendingFacing = null;
        this.standPos = null;
        this.phase = Phase.APPROACH;
        this.phaseTicks = 0;
        this.animal.m_21573_().m_26573_();
    }

    /**
     * Also removes reservations whose owner has been collected or whose m_6084_ is false; a
     * reservation with no owner entry is kept. Removing keys during the loop is allowed, because
     * ConcurrentHashMap key-set iterators do not throw on concurrent change.
     */
    private boolean isBuildInProgressNearby() {
        ResourceKey<Level> dimension = this.animal.m_9236_().m_46472_();
        BlockPos center = this.animal.m_20183_();
        double radius = ((IBurrowingAnimal) animal).getBurrowSearchRadius();

        for (ReservationKey key : ACTIVE_BUILDS) {
            WeakReference<PathfinderMob> ref = BUILD_OWNERS.get(key);
            PathfinderMob owner = ref != null ? ref.get() : null;
            if (ref != null && (owner == null || !owner.m_6084_())) {
                ACTIVE_BUILDS.remove(key);
                BUILD_OWNERS.remove(key);
                continue;
            }
            // Uses a squared-distance sphere around the animal, while the search methods scan a
            // box.
            if (key.dimension().equals(dimension) && key.pos().m_123331_(center) <= radius * radius) return true;
        }
        return false;
    }

    /**
     * Scans a box of ±radius horizontally and ±10 vertically and returns the first burrow in scan
     * order with spare resident room, not the nearest one. A burrow with no species set accepts
     * any animal. With a radius of 8, this checks 17×21×17 = 6069 positions.
     */
    private @Nullable BlockPos searchForExistingBurrow() {
        Level level = this.animal.m_9236_();
        int radius = ((IBurrowingAnimal) animal).getBurrowSearchRadius();
        BlockPos center = this.animal.m_20183_();
        String mySpecies = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this.animal.m_6095_()));

        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-radius, -10, -radius), center.m_7918_(radius, 10, radius))) {
            if (level.m_7702_(pos) instanceof AbstractBurrowBlockEntity<?> burrow) {
                String burrowSpecies = burrow.getSpeciesId();
                if (burrowSpecies != null && !burrowSpecies.equals(mySpecies)) continue;
                if (burrow.getResidentCount() < burrow.getMaxCapacity()) return pos.m_7949_();
            }
        }
        return null;
    }

    private void claimBurrow(@NotNull BlockPos pos) {
        Level level = this.animal.m_9236_();
        if (level.f_46443_) return;
        if (level.m_7702_(pos) instanceof AbstractBurrowBlockEntity<?> burrow) {
            burrow.addResident(this.animal);
        }
    }

    /**
     * Collects every pair of a preferred block and a side where the neighbouring cell is water,
     * across all six directions, then picks one uniformly at random. Blocks that are already the
     * burrow block are never used as ground.
     */
    private @Nullable BuildTarget findBuildPosition() {
        Level level = this.animal.m_9236_();
        int radius = ((IBurrowingAnimal) animal).getBurrowSearchRadius();
        BlockPos center = this.animal.m_20183_();
        List<Block> preferred = ((IBurrowingAnimal) animal).getPreferredBlocks();

        List<BuildTarget> candidates = new ArrayList<>();

        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-radius, -10, -radius), center.m_7918_(radius, 10, radius))) {
            BlockState posState = level.m_8055_(pos);
            if (posState.m_60734_() == this.burrowBlock) continue;
            if (!preferred.contains(posState.m_60734_())) continue;

            for (Direction facing : Direction.values()) {
                BlockPos facePos = pos.m_121945_(facing);
                BlockState faceState = level.m_8055_(facePos);

                if (faceState.m_60734_() == this.burrowBlock) continue;

                // Burrows are only placed into water next to a preferred block
                if (faceState.m_60713_(Blocks.f_49990_)) candidates.add(new BuildTarget(pos.m_7949_(), facing));
            }
        }

        if (candidates.isEmpty()) return null;
        return candidates.get(this.animal.m_217043_().m_188503_(candidates.size()));
    }

    /**
     * If a burrow already stands in the target cell, the animal joins it only if there is room and
     * otherwise leaves empty-handed without placing anything.
     */
    private void buildAndClaimBurrow(@NotNull BlockPos groundPos, @NotNull Direction facing) {
        Level level = this.animal.m_9236_();
        if (level.f_46443_) return;

        BlockPos burrowPos = groundPos.m_121945_(facing);

        if (level.m_7702_(burrowPos) instanceof AbstractBurrowBlockEntity<?> existing) {
            if (existing.getResidentCount() < existing.getMaxCapacity()) {
                existing.addResident(this.animal);
                ((IBurrowingAnimal) animal).setBurrowPos(burrowPos);
            }
            return;
        }

        // The block is marked waterlogged because the site was chosen only where the cell held
        // water.
        BlockState burrowState = this.burrowBlock.m_49966_()
                .m_61124_(AbstractBurrowBlock.FACING, facing)
                .m_61124_(AbstractBurrowBlock.WATERLOGGED, true);
        // Flag 3 makes the change update neighbouring blocks and be sent to clients.
        level.m_7731_(burrowPos, burrowState, 3);

        // The burrow position is recorded only if placing the block actually created a burrow
        // block entity.
        if (level.m_7702_(burrowPos) instanceof AbstractBurrowBlockEntity<?> burrow) {
            burrow.addResident(this.animal);
            ((IBurrowingAnimal) animal).setBurrowPos(burrowPos);
        }
    }
}
