/*
 * The animal is steered into its burrow by setting its velocity by hand rather than by
 * pathfinding. m_8036_ checks the sleep period, that a burrow block entity exists, that the
 * species matches and that there is free capacity, and it stores targetPos. m_8056_ builds the
 * burrow box from the block's shape and an approach point from that box. Each m_8037_ then either
 * stores the animal when the boxes meet or pushes it toward the point. The goal ends when
 * targetPos is cleared or the sleep period ends, and m_8041_ drops all the cached geometry.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.burrow;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.blockentity.AbstractBurrowBlockEntity;
import org.mivira.skulllib.server.entity.burrow.IBurrowingAnimal;

/**
 * Leads the animal into its burrow while its sleep period is active. The animal is pushed straight
 * toward the burrow block until it overlaps the block box, and then gets stored. If the burrow is
 * full or missing, the burrow position is cleared and the goal does not start.
 */
public class EnterBurrowGoal<T extends PathfinderMob & IBurrowingAnimal> extends Goal {

    /**
     * After 200 ticks of approach, m_8037_ nulls targetPos, which makes m_8045_ return false.
     */
    private static final int MAX_APPROACH_TICKS = 200;

    private final T animal;
    @Nullable
    private BlockPos targetPos;
    @Nullable
    private Vec3 approachTarget;
    @Nullable
    private AABB burrowBox;
    private int approachTicks;

    public EnterBurrowGoal(@NotNull T animal) {
        this.animal = animal;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        Level level = this.animal.m_9236_();
        if (level.f_46443_) return false;
        if (!this.animal.getBurrowSleepPeriod().shouldSleep(level)) return false;

        BlockPos burrowPos = this.animal.getBurrowPos();
        if (burrowPos == null) return false;

        if (!(level.m_7702_(burrowPos) instanceof AbstractBurrowBlockEntity<?> burrow)) {
            // No burrow there anymore — clear stale ref
            this.animal.setBurrowPos(null);
            return false;
        }

        // String.valueOf turns a missing registry key into the text "null" instead of throwing.
        String mySpecies = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this.animal.m_6095_()));
        String burrowSpecies = burrow.getSpeciesId();
        // A burrow with no species accepts any animal. A mismatch only skips this attempt and
        // keeps burrowPos, unlike a full or missing burrow.
        if (burrowSpecies != null && !burrowSpecies.equals(mySpecies)) return false;
        // Capacity comes from the animal, not from the burrow, so the limit can differ between
        // species that share a burrow type.
        if (burrow.getStoredCount() >= this.animal.getBurrowCapacity()) {
            this.animal.setBurrowPos(null);
            return false;
        }

        this.targetPos = burrowPos;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (this.targetPos == null) return false;
        return this.animal.getBurrowSleepPeriod().shouldSleep(this.animal.m_9236_());
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        this.approachTicks = 0;
        this.animal.m_21573_().m_26573_();
        if (this.targetPos != null) {
            // The box is derived from the block state's shape at targetPos and cached for the
            // whole approach, so later shape changes are not seen until the goal restarts.
            this.burrowBox = this.animal.m_9236_().m_8055_(this.targetPos)
                .m_60808_(this.animal.m_9236_(), this.targetPos)
                .m_83215_()
                .m_82338_(this.targetPos);
            this.approachTarget = this.burrowBox.m_82399_();
        }
    }

    @Override
    public void m_8037_() {
        if (this.targetPos == null || this.approachTarget == null || this.burrowBox == null) return;
        this.approachTicks++;

        // Once the boxes meet, the animal gets no further push and only the store is attempted; if
        // the block entity has gone, the tick ends without any action.
        if (this.animal.m_20191_().m_82381_(this.burrowBox)) {
            // Inside burrow blockbox — enter
            if (this.animal.m_9236_().m_7702_(this.targetPos) instanceof AbstractBurrowBlockEntity<?> burrow) {
                this.tryEnter(burrow);
            }
            return;
        }

        Vec3 to = this.approachTarget.m_82546_(this.animal.m_20182_());
        // Skips the push when the animal is essentially on the point, which avoids normalising a
        // near-zero vector.
        if (to.m_82556_() > 1.0E-4D) {
            Vec3 dir = to.m_82541_();
            // Replaces the animal's velocity every tick with a fixed 0.18 along the direction,
            // overriding any other motion.
            this.animal.m_20256_(dir.m_82490_(0.18D));
            // 57.2957763671875 converts the radian angle to degrees, and the 90 offset turns it
            // into the facing used for the head yaw and the body yaw f_20883_.
            float yaw = (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * 57.2957763671875) - 90.0f;
            this.animal.m_146922_(yaw);
            this.animal.f_20883_ = yaw;
        }

        if (this.approachTicks > MAX_APPROACH_TICKS) {
            // Approach took too long — give up without clearing the burrow position
            this.targetPos = null;
        }
    }

    @Override
    public void m_8041_() {
        this.targetPos = null;
        this.approachTarget = null;
        this.burrowBox = null;
        this.animal.m_21573_().m_26573_();
    }

    /**
     * The raw cast lets the wildcard-typed block entity accept this animal in storeEntity.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void tryEnter(@NotNull AbstractBurrowBlockEntity<?> burrow) {
        ((AbstractBurrowBlockEntity) burrow).storeEntity(this.animal);
    }
}
