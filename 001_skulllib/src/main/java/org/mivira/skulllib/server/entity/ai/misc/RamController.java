/*
 * Drives a mob's charge in a fixed horizontal direction. startRam arms it, update must then be
 * called every tick to steer, push, break blocks, knock back entities and detect collisions, and
 * stopRam ends it. A non-null ramDir is the shared "ramming" state that the methods check, and
 * startRam and stopRam mirror it into ramTag. An optional Listener hears start, stop, entity hits
 * and block hits, and an optional BlockDestroy clears blocks around the mob while the ram runs.
 * Other helpers plan a ram ahead of time: the direction to a target, a scan of the ground along
 * the path, and the expected end point.
 */
package org.mivira.skulllib.server.entity.ai.misc;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;
import org.mivira.skulllib.math.SLIBMath;
import org.mivira.skulllib.server.entity.base.IBlockBreaker;
import org.mivira.skulllib.server.tag.EntityTag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RamController<T extends Mob> {
    private static final Logger log = LoggerFactory.getLogger(RamController.class);
    public static final boolean DEBUG = true;
    public final T mob;
    public final EntityTag<Boolean> ramTag;
    @Nullable
    public Vec3 ramDir = null;
    @Nullable
    public Vec3 lastPos = Vec3.f_82478_;
    /**
     * Ticks counted by update since startRam; it is reset to 0 on both start and stop.
     */
    public int ramTicks;
    /**
     * Tick budget set by startRam. calculateRamEndPoint also reads it, so it keeps the last ram's
     * value until the next start.
     */
    public int maxTicks = 0;
    @Nullable
    public Listener listener = null;
    /**
     * The default accepts every candidate; knockbackEntities applies it after its own exclusions.
     */
    public Predicate<LivingEntity> targetFilter = entity -> true;
    @Nullable
    public BlockDestroy blockDestroy = null;
    @Nullable
    public RamStopReason lastStopReason = null;

    /**
     * Resets the tick count and the stuck snapshot before flagging the tag and notifying the
     * listener, so a restart in the middle of a ram begins with a fresh budget.
     */
    public void startRam(@NotNull Vec3 dir, int ticks) {
        this.ramDir = dir;
        this.ramTicks = 0;
        this.maxTicks = ticks;
        this.lastPos = mob.m_20182_();
        this.ramTag.set(mob, true);
        dispatch(Listener::onRamStarted);
        log.info("Entity {} started ramming in direction {}", mob.m_7755_().getString(), dir);
    }

    public void stopRam(@NotNull RamStopReason reason) {
        // Returns early when no ram is active, so repeated stops fire the listener only once.
        if (ramDir == null) return;

        this.lastStopReason = reason;
        log.info("Entity {} stopped ramming. Reason: {}, Ticks: {}",
                mob.m_7755_().getString(), reason, ramTicks);

        // The listener runs before the state is cleared, so it can still read ramDir and ramTicks.
        dispatch(l -> l.onRamStopped(reason));
        this.ramDir = null;
        this.ramTicks = 0;
        this.ramTag.set(mob, false);
        // BLOCK and ENTITY keep the current velocity, so a bounce set just before this call
        // survives; every other reason overwrites it with Vec3.f_82478_.
        if (!(reason == RamStopReason.BLOCK || reason == RamStopReason.ENTITY)) {
            mob.m_20256_(Vec3.f_82478_);
        }

    }

    private void dispatch(@NotNull Consumer<Listener> action) {
        if (listener != null) action.accept(listener);
    }

    /**
     * Aims at a point one ramDir ahead and moves the yaw toward it by the speed factor through
     * Mth.m_14189_. The same yaw is also written to f_20883_ and f_20885_, so all three stay
     * equal.
     */
    public void lookAtRamDir(float speed) {
        if (ramDir != null) {
            Vector2f rot = SLIBMath.getYawPitch(mob.m_20182_(), mob.m_20182_().m_82549_(ramDir));
            float yaw = Mth.m_14189_(speed, mob.m_146908_(), rot.x);
            mob.m_146922_(yaw);
            mob.f_20883_ = yaw;
            mob.f_20885_ = yaw;
        }
    }

    /**
     * Only profiles when no ram is active. Each ramming tick runs in a fixed order: turn, push,
     * count, timeout, fluid, block breaking, stuck check, knockback, collision. Each early stop
     * pops the profiler section itself, so every push has a matching pop.
     */
    public void update(@NotNull Options options) {
        ProfilerFiller profiler = mob.m_9236_().m_46473_();
        profiler.m_6180_("ramming");

        if (ramDir != null) {
            lookAtRamDir(0.2f);

            // The horizontal push is ramDir rescaled to options.speed, while the vertical part of
            // the mob's current velocity is kept.
            Vec3 dir = ramDir.m_82541_().m_82490_(options.speed);
            mob.m_20256_(new Vec3(dir.f_82479_, mob.m_20184_().f_82480_, dir.f_82481_));

            ramTicks++;

            // ramTicks is incremented before this test. With maxTicks 20, the push runs on ticks 1
            // to 20 and the 21st update stops with TIMEOUT, whose velocity reset overrides the
            // push just applied.
            if (ramTicks > maxTicks) {
                log.info("Entity {} ram timeout", mob.m_7755_().getString());
                stopRam(RamStopReason.TIMEOUT);
                profiler.m_7238_();
                return;
            }

            if (mob.isInFluidType()) {
                log.info("Entity {} entered liquid, stopping ram", mob.m_7755_().getString());
                stopRam(RamStopReason.FLUID);
                profiler.m_7238_();
                return;
            }

            if (blockDestroy != null) {
                double xz = blockDestroy.radiusXZ;
                double y = blockDestroy.radiusY;

                // The break box starts half a block above the feet, so the floor is spared.
                // Example: radiusXZ 2 and radiusY 3 at (0, 64, 0) give x and z from -2 to 2 and y
                // from 64.5 to 67.5.
                blockDestroy.breaker.breakInRadius(mob, new AABB(
                        mob.m_20185_() - xz, mob.m_20186_() + 0.5, mob.m_20189_() - xz,
                        mob.m_20185_() + xz, mob.m_20186_() + 0.5 + y, mob.m_20189_() + xz
                ));
            }

            // Runs on ticks 10, 20 and so on. If m_82557_ against lastPos is below 0.01, the ram
            // ends with STUCK; otherwise the snapshot is refreshed.
            if (ramTicks % 10 == 0) {
                if (lastPos != null && mob.m_20182_().m_82557_(lastPos) < 0.01F) {
                    log.info("Entity {} stuck, stopping ram", mob.m_7755_().getString());
                    stopRam(RamStopReason.STUCK);
                    profiler.m_7238_();
                    return;
                }
                lastPos = mob.m_20182_();
            }

            // Knockback runs before the collision test because a block hit calls stopRam and
            // clears ramDir, and knockbackEntities needs ramDir to push its targets.
            knockbackEntities(options.knockbackRange, options.knockbackStrength);
            handleBlockCollision(options.collisionRange);
        }

        profiler.m_7238_();
    }

    @NotNull
    public Vec3 calculateDirectionTo(@NotNull LivingEntity target) {
        Vec3 diff = target.m_20182_().m_82546_(mob.m_20182_());
        Vec3 dir = new Vec3(diff.f_82479_, 0, diff.f_82481_).m_82541_();
        return dir == Vec3.f_82478_ ? mob.m_20154_().m_82542_(1, 0, 1).m_82541_() : dir;
    }

    @NotNull
    public Vec3 getLookDir() {
        return Vec3.m_82498_(mob.m_146909_(), mob.m_146908_());
    }

    /**
     * Detects a wall in the ram path and bounces off it. A broad test merges every collision shape
     * found in the swept box and checks them against the mob's box moved by checkMotion; a ray
     * from the eye then confirms and locates the hit.
     */
    private void handleBlockCollision(float range) {
        // Probe the horizontal path ahead, raised by the step height
        Vec3 motion = mob.m_20184_();
        // Horizontal motion normalized to length range. For example, motion (0.3, -0.1, 0.4) with
        // range 1.5 gives (0.9, 0, 1.2).
        Vec3 checkMotion = new Vec3(motion.f_82479_, 0, motion.f_82481_).m_82541_().m_82490_(range);

        AABB area = mob.m_20191_()
                .m_82386_(0, mob.getStepHeight(), 0)
                .m_82369_(checkMotion);

        Iterable<VoxelShape> collisions = mob.m_9236_().m_186434_(mob, area);

        VoxelShape combinedShape = StreamSupport.stream(collisions.spliterator(), false)
                .reduce(Shapes.m_83040_(), Shapes::m_83110_);

        AABB entityBox = mob.m_20191_();
        boolean hitBlock = Shapes.m_83157_(combinedShape, Shapes.m_83064_(entityBox.m_82383_(checkMotion)), BooleanOp.f_82689_);

        if (hitBlock) {
            Vec3 eye = mob.m_146892_();

            BlockHitResult result = mob.m_9236_().m_45547_(new ClipContext(
                    eye, eye.m_82549_(checkMotion),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob
            ));

            // Ignores a ray miss and any block whose y is at or below floor(feet y + 0.5), so
            // floor-level blocks don't stop the ram. At feet y 64.0, a block at y 64 is skipped
            // and one at y 65 counts.
            if (result.m_6662_() == HitResult.Type.MISS
                    || (result.m_82425_().m_123342_() <= Math.floor(mob.m_20186_() + 0.5))) return;

            log.info("Entity {} collided with block at {}", mob.m_7755_().getString(), result.m_82425_());

            // Reverses and scales the horizontal motion, then adds 0.7 upward: motion (0.5, 0, 0)
            // becomes velocity (-0.3, 0.7, 0). The listener receives bounce without the added 0.7.
            Vec3 bounce = motion.m_82542_(-0.6F, 0.4F, -0.6F);
            mob.f_19812_ = true;
            mob.m_20256_(new Vec3(bounce.f_82479_, bounce.f_82480_ + 0.7f, bounce.f_82481_));

            dispatch(l -> l.onBlockHit(new RamCollisionContext(result, result.m_82450_(), bounce)));

            // The BLOCK reason makes stopRam keep the bounce velocity just set.
            stopRam(RamStopReason.BLOCK);
        }
    }

    /**
     * Sets the velocity straight back from m_20154_ horizontally, with upStrength upward, and sets
     * f_19812_ as the other velocity writes in this class do. It does not stop an active ram.
     */
    public void applySelfKnockback(float strength, float upStrength) {
        Vec3 look = mob.m_20154_();
        mob.m_20334_(
                -look.f_82479_ * strength,
                upStrength,
                -look.f_82481_ * strength
        );

        mob.f_19812_ = true;
        log.info("Entity {} knocked back with strength {}", mob.m_7755_().getString(), strength);
    }

    public void knockbackEntities(float range, float strength) {
        // Skips when m_6084_ fails or the motion measure is under 0.01, so a stalled mob pushes
        // nothing.
        if (!mob.m_6084_() || mob.m_20184_().m_82556_() < 0.01F) return;

        // The search cube has half-size range and is centred at mid height, one block ahead along
        // m_20154_.
        Vec3 origin = mob.m_20182_().m_82520_(0, mob.m_20206_() * 0.5f, 0)
                .m_82549_(mob.m_20154_().m_82541_().m_82490_(1.0));

        AABB area = new AABB(origin, origin).m_82400_(range);

        // Excludes the mob itself, m_146895_, candidates failing m_6084_ or passing m_5833_, and
        // anything targetFilter rejects.
        mob.m_9236_().m_6443_(LivingEntity.class, area,
                        entity -> entity != mob && entity != mob.m_146895_() && entity.m_6084_() && !entity.m_5833_() && targetFilter.test(entity))
                .forEach(target -> {
                    log.debug("Entity {} rammed into {}", mob.m_7755_().getString(), target.m_7755_().getString());
                    // The listener hears every hit even when no ram is active; only the push below
                    // needs ramDir.
                    dispatch(l -> l.onEntityHit(target));

                    if (ramDir == null) return;
                    float yRot = (float) Math.toRadians(mob.m_146908_());
                    // The push follows the yaw, not ramDir: the yaw in radians gives a horizontal
                    // unit vector, scaled to strength, with a fixed 0.2 vertical.
                    Vec3 dir = new Vec3(-Mth.m_14031_(yRot), 0, Mth.m_14089_(yRot)).m_82541_().m_82490_(strength);

                    target.m_20334_(dir.f_82479_, 0.2F, dir.f_82481_);
                    target.f_19812_ = true;
                });
    }

    /**
     * Shows crack progress on blocks in a cube around hitLocation, strongest near the hit and
     * along the push direction, and returns every collected position with its state. No block is
     * broken here; progress only goes to m_6801_.
     */
    @NotNull
    public Map<BlockPos, BlockState> applyBlockCrack(@NotNull Vec3 hitLocation, float strength) {
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        BlockPos center = BlockPos.m_274446_(hitLocation);

        // The radius comes from strength + 1 through Mth.m_14167_. With strength 2 it is 3, giving
        // a 7 by 7 by 7 scan.
        int radius = Mth.m_14167_(strength + 1.0f);

        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            BlockState state = mob.m_9236_().m_8055_(pos);
            // Only states failing m_60795_ are kept, and this map is also the return value.
            if (!state.m_60795_()) blocks.put(pos.m_7949_(), state);
        }

        // Pushes along ramDir while ramming, otherwise along m_20154_.
        Vec3 rawDir = (this.ramDir != null) ? this.ramDir : mob.m_20154_();
        Vec3 pushDir = rawDir.m_82541_();

        blocks.forEach((blockPos, blockState) -> {
            Vec3 blockCenter = Vec3.m_82512_(blockPos);
            Vec3 relPos = blockCenter.m_82546_(hitLocation);

            float dist = (float) relPos.m_82553_();
            // Flooring the distance at 0.1 caps the power for blocks very close to the hit.
            if (dist < 0.1f) dist = 0.1f;
            Vec3 blockDir = relPos.m_82541_();
            float dot = (float) blockDir.m_82526_(pushDir);
            // Weights blocks ahead highest: dot 1 gives 0.8, a side block with dot 0 gives 0.4,
            // and a block behind with dot -1 gives 0.
            double dirMod = Math.max(0.0f, dot) * 0.8f + (1.0f - Math.abs(dot)) * 0.4f;

            float hardness = blockState.m_60800_(mob.m_9236_(), blockPos);
            // Blocks with hardness 0 or below get no cracks.
            if (hardness > 0) {
                double power = (strength / (dist * dist + 0.5f)) * dirMod;
                double crackFactor = 16.0f / hardness;

                // Progress is clamped to 0..9. Example: strength 2, dist 1 and dot 1 give power 2
                // / 1.5 * 0.8 ≈ 1.07. Hardness 1.5 makes that 1.07 * 10.67 ≈ 11.4, clamped to 9;
                // hardness 50 gives about 0.34, which casts to 0.
                int progress = (int) Mth.m_14008_(power * crackFactor, 0, 9);

                if (progress > 0) {
                    // Adding the mob id to the position hash gives each block its own progress
                    // entry.
                    mob.m_9236_().m_6801_(mob.m_19879_() + blockPos.hashCode(), blockPos, progress);

                    // Particles appear only off the client side, above progress 7, and when the
                    // random draw is under 0.2.
                    if (!mob.m_9236_().f_46443_ && progress > 7 && mob.m_217043_().m_188501_() < 0.2f) {
                        ((ServerLevel) mob.m_9236_()).m_8767_(
                                new BlockParticleOption(ParticleTypes.f_123794_, blockState),
                                blockCenter.f_82479_, blockCenter.f_82480_, blockCenter.f_82481_,
                                2, 0.1F, 0.1F, 0.1F, 0.05F);
                    }
                }
            }
        });

        return blocks;
    }

    /**
     * Passes only if every position streamed from the mob's box, shifted lookAhead along dir, has
     * one of two things beneath it: a face passing m_60783_ upward with an empty fluid state, or a
     * landing found by canSurviveFall. Only that shifted box is checked, not the positions in
     * between.
     */
    public boolean isSafeToRam(@NotNull Vec3 dir, @NotNull Options settings) {
        return BlockPos.m_121921_(mob.m_20191_().m_82383_(dir.m_82541_().m_82490_(settings.lookAhead)))
                .allMatch(pos -> {
                    BlockState state = mob.m_9236_().m_8055_(pos.m_7495_());
                    if (state.m_60783_(mob.m_9236_(), pos.m_7495_(), Direction.UP) && state.m_60819_().m_76178_()) return true;
                    return canSurviveFall(pos, settings.maxSafeFall);
                });
    }

    /**
     * Scans 1 to maxDepth blocks under startPos and returns true at the first state passing
     * m_280296_. A maxDepth of 0 or less always yields false; maxDepth 3 checks the three
     * positions below.
     */
    private boolean canSurviveFall(@NotNull BlockPos startPos, int maxDepth) {
        for (int y = 1; y <= maxDepth; y++) {
            if (mob.m_9236_().m_8055_(startPos.m_6625_(y)).m_280296_()) return true;
        }
        return false;
    }

    @NotNull
    public Vec3 calculateRamEndPoint(@NotNull Vec3 dir, @NotNull Options options) {
        Vec3 startPos = mob.m_20182_();
        Vec3 normalizedDir = dir.m_82541_();

        double maxDist = options.speed * maxTicks;
        Vec3 end = startPos.m_82549_(normalizedDir.m_82490_(maxDist));

        // Both ends of the ray sit at eye height: it runs from the eye to end raised by m_20192_.
        BlockHitResult result = mob.m_9236_().m_45547_(new ClipContext(
                mob.m_146892_(),
                end.m_82520_(0, mob.m_20192_(), 0),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                mob
        ));

        if (result.m_6662_() != HitResult.Type.MISS) {
            BlockState state = mob.m_9236_().m_8055_(result.m_82425_());
            // If the breaker's tryBreak on the hit block returns true, the full end is kept.
            // Otherwise the end is the hit point pulled back by collisionRange along the
            // direction.
            if (this.blockDestroy != null &&
                    this.blockDestroy.breaker.tryBreak(this.mob, result.m_82425_(), state)) {
                return end;
            }
            return result.m_82450_().m_82546_(normalizedDir.m_82490_(options.collisionRange));
        }

        return end;
    }

    public T getMob() {
        return mob;
    }

    public EntityTag<Boolean> getRamTag() {
        return ramTag;
    }

    @Nullable
    public Vec3 getRamDir() {
        return ramDir;
    }

    @Nullable
    public Vec3 getLastPos() {
        return lastPos;
    }

    public int getRamTicks() {
        return ramTicks;
    }

    public int getMaxTicks() {
        return maxTicks;
    }

    @Nullable
    public Listener getListener() {
        return listener;
    }

    public Predicate<LivingEntity> getTargetFilter() {
        return targetFilter;
    }

    @Nullable
    public BlockDestroy getBlockDestroy() {
        return blockDestroy;
    }

    @Nullable
    public RamStopReason getLastStopReason() {
        return lastStopReason;
    }

    /**
     * Starting a ram sets ramTag true on the mob, and stopping it sets ramTag false.
     */
    public RamController(T mob, EntityTag<Boolean> ramTag) {
        this.mob = mob;
        this.ramTag = ramTag;
    }

    /**
     * Each setter returns this, so setters can be chained.
     */
    public RamController<T> setListener(@Nullable Listener listener) {
        this.listener = listener;
        return this;
    }

    public RamController<T> setTargetFilter(Predicate<LivingEntity> targetFilter) {
        this.targetFilter = targetFilter;
        return this;
    }

    public RamController<T> setBlockDestroy(@Nullable BlockDestroy blockDestroy) {
        this.blockDestroy = blockDestroy;
        return this;
    }

    /**
     * Ram tuning, decoded by CODEC from snake_case keys; all six fields are required.
     */
    public record Options(
            float speed,
            float collisionRange,
            float knockbackRange,
            float knockbackStrength,
            int lookAhead,
            int maxSafeFall
    ) {
        public static final Codec<Options> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.FLOAT.fieldOf("speed").forGetter(Options::speed),
                        Codec.FLOAT.fieldOf("collision_range").forGetter(Options::collisionRange),
                        Codec.FLOAT.fieldOf("knockback_range").forGetter(Options::knockbackRange),
                        Codec.FLOAT.fieldOf("knockback_strength").forGetter(Options::knockbackStrength),
                        Codec.INT.fieldOf("look_ahead").forGetter(Options::lookAhead),
                        Codec.INT.fieldOf("max_safe_fall").forGetter(Options::maxSafeFall)
                ).apply(instance, Options::new)
        );
    }

    /**
     * Radii of the box cleared on each ram tick. The codec stores only the radii and always
     * rebuilds with IBlockBreaker.SOFT.
     */
    public record BlockDestroy(@NotNull IBlockBreaker breaker, int radiusXZ, int radiusY) {
        public static final Codec<BlockDestroy> CODEC = RecordCodecBuilder.create(i ->
                i.group(
                        Codec.INT.fieldOf("radius_xz").forGetter(BlockDestroy::radiusXZ),
                        Codec.INT.fieldOf("radius_y").forGetter(BlockDestroy::radiusY)
                ).apply(i, (xz, y) -> new BlockDestroy(IBlockBreaker.SOFT, xz, y))
        );
    }

    /**
     * Only onBlockHit must be implemented; the other methods default to doing nothing.
     */
    public interface Listener {
        void onBlockHit(@NotNull RamCollisionContext context);

        default void onEntityHit(@NotNull LivingEntity victim) {
        }

        default void onRamStarted() {
        }

        default void onRamStopped(@NotNull RamStopReason reason) {
        }
    }
}
