/*
 * A female animal that carries eggs walks or swims to a spot picked by a PosSelector and lays an
 * egg block there, then clears its HAS_EGGS flag. m_8036_ runs the state checks and a throttled
 * position search, and stores the result in the inherited f_25602_. m_8037_ then moves toward that
 * spot and advances layTimer while m_25625_ holds. When the timer fires, place writes the block,
 * emits a game event and a sound, and calls m_8041_ to reset the target, cooldown and timer.
 * Movement goes through WaterMoves, and m_8052_ widens the accepted distance for long bodies that
 * swim with RobustWaterNavigation.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.breed;

import java.util.EnumSet;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MoveToBlockGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.time.TimeUnit;
import org.mivira.skulllib.common.time.Timer;
import org.mivira.skulllib.server.block.PosSelector;
import org.mivira.skulllib.server.block.egg.SLIBEggBlock;
import org.mivira.skulllib.server.block.roe.SLIBRoeBlock;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoves;
import org.mivira.skulllib.server.entity.ai.pathing.water.core.NodeProgress;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"unused"})
public class SLIBLayEgg<T extends BaseAnimal<T>> extends MoveToBlockGoal {
    private static final Logger log = LoggerFactory.getLogger(SLIBLayEgg.class);
    public static final boolean DEBUG = false;
    public BaseAnimal<T> animal;
    public Level level;
    private final PosSelector selector;
    private final LayType type;
    public static final IntegerProperty EGGS = BlockStateProperties.f_61415_;
    // The default state of the egg block, read once in the constructor; place builds each laid
    // state from it and leaves this field unchanged.
    private final BlockState eggState;
    public static final int BASE_SEARCH_RADIUS = 10;

    // Starts at 0, so the first check that passes the state tests decrements it to -1 and searches
    // at once.
    private int searchCooldown = 0;
    // The timer resets on any tick outside m_25625_, so the animal must stay at the target for one
    // unbroken second before it lays.
    public static final int MAX_LAY_TIME = TimeUnit.SECONDS.toTicks(1);
    // Default of 1.5, changed through withAcceptedDistance; m_8052_ may raise it further in water.
    private double acceptedDistValue = 1.5;
    private final Timer layTimer = new Timer(0);

    public BiPredicate<LevelReader, BlockPos> validSelector =
            new BiPredicate<>() {
                @Override
                public boolean test(@NotNull LevelReader level, @NotNull BlockPos pos) {
                    return level.m_8055_(pos).m_60710_(level, pos) && level.m_8055_(pos).m_247087_();
                }
            };

    public SLIBLayEgg(
            @NotNull BaseAnimal<T> animal,
            float speed,
            @NotNull Block eggBlock,
            @NotNull PosSelector selector,
            @NotNull LayType type) {
        // BASE_SEARCH_RADIUS only reaches the parent; the search in m_8036_ passes its own values,
        // 8 and 2, to the selector.
        super(animal, speed, BASE_SEARCH_RADIUS, 5);
        this.animal = animal;
        this.level = animal.m_9236_();
        this.selector = selector;
        this.type = type;
        this.eggState = eggBlock.m_49966_();
        // Claims MOVE and LOOK, so goals that need either flag cannot run at the same time as this
        // one.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public boolean m_8036_() {
        if (BaseAnimal.GENDER.get(this.animal) != Gender.FEMALE) return false;
        if (!BaseAnimal.HAS_EGGS.get(this.animal)) return false;
        if (this.animal.m_20160_()
                || this.animal.m_21188_() != null
                || this.animal.m_5448_() != null) return false;
        if (this.animal instanceof BaseSleepingAnimal<?> sleeping) {
            if (BaseSleepingAnimal.SLEEP.get(sleeping) || BaseSleepingAnimal.REST.get(sleeping))
                return false;
        }
        if (this.animal.getOrder() == TamableOrders.SIT) return false;
        // The cooldown counts down only after every state check has passed, so a sitting, sleeping
        // or riding animal does not use up its wait.
        --this.searchCooldown;
        if (this.searchCooldown > 0) return false;
        // After each search attempt, successful or not, the next one waits 20 ticks plus a random
        // offset, which keeps searches from running every tick.
        this.searchCooldown = 20 + this.level.f_46441_.m_188503_(20);
        BlockPos generated =
                selector.generate(this.animal, this.level, 8, 2, (level, pos, state) -> true);
        if (generated != null) {
            // This stored target is later read by m_6669_, m_8037_, m_25624_, m_8045_ and place.
            this.f_25602_ = generated;
            return true;
        }
        return false;
    }

    protected boolean m_6465_(
            @NotNull LevelReader level, @NotNull BlockPos pos) { // any position is accepted
        return true;
    }

    @NotNull
    protected BlockPos m_6669_() { // move target is the chosen block
        return this.f_25602_;
    }

    public void m_8037_() {
        // m_8041_ nulls the target, so this guard keeps the parent tick from running without one.
        if (this.f_25602_ == null) return;
        super.m_8037_();
        if (this.m_25625_()) {
            // The place call runs from inside the timer, and place calls m_8041_, so the target is
            // already null once this tick returns.
            this.layTimer.tickAndTrigger(MAX_LAY_TIME, true, () -> this.place(this.f_25602_));
        } else {
            this.layTimer.reset();
        }
    }

    protected void m_25624_() {
        // Centres the destination horizontally in the block and keeps the block's y; for example,
        // a target of (4, 64, -3) becomes 4.5, 64, -2.5.
        WaterMoves.goTo(
                this.f_25598_,
                (float) this.f_25602_.m_123341_() + 0.5F,
                (float) this.f_25602_.m_123342_(),
                (float) this.f_25602_.m_123343_() + 0.5F,
                this.f_25599_);
    }

    // Returns this so the distance can be set in the same expression that builds the goal.
    public SLIBLayEgg<T> withAcceptedDistance(double dist) {
        this.acceptedDistValue = dist;
        return this;
    }

    public double m_8052_() {
        // If reachRadius gives 2.0 for the body length, the result is max(1.5, 2.5) = 2.5, so a
        // long swimmer counts as arrived from farther away.
        if (this.f_25598_.m_20069_() && this.f_25598_.m_21573_() instanceof RobustWaterNavigation nav) {
            return Math.max(this.acceptedDistValue, NodeProgress.reachRadius(nav.bodyLength()) + 0.5);
        }
        return this.acceptedDistValue;
    }

    public boolean m_8045_() {
        // Continuing checks fewer conditions than starting: an attacker, sleep, rest or a SIT
        // order does not stop a goal that is already running.
        if (!BaseAnimal.HAS_EGGS.get(this.animal)) return false;
        if (this.animal.m_20160_() || this.animal.m_5448_() != null) return false;
        if (this.level.m_46749_(this.f_25602_)) {
            // 24 is the bound passed to m_123314_ between the animal's block position and the
            // target.
            return super.m_8045_() && this.animal.m_20183_().m_123314_(this.f_25602_, 24);
        } else {
            return false;
        }
    }

    public void m_8041_() {
        this.layTimer.reset();
        this.f_25602_ = null;
        // Resetting the cooldown to 0 lets the next start check search right away instead of
        // waiting.
        this.searchCooldown = 0;
        this.f_25600_ = 0;
    }

    // MULTIPLE picks a random egg count when the block is a SLIBEggBlock; SINGLE keeps the count
    // of the default state.
    public enum LayType {
        SINGLE,
        MULTIPLE
    }

    @Contract(value = "null->false")
    public boolean place(@Nullable BlockPos pos) {
        if (pos != null) {
            BlockState state = this.eggState;
            Block block = state.m_60734_();
            if (block instanceof SLIBEggBlock eggBlock && this.type == LayType.MULTIPLE) {
                int min = eggBlock.getData().minEggs();
                int max = eggBlock.getData().maxEggs();
                state =
                        state.m_61124_(
                                eggBlock.getEggProperty(), min + this.level.f_46441_.m_188503_(max - min + 1));
            }
            BlockPos placePos = pos;
            // Both kinds of roe set f_61372_ to DOWN. Floating roe is placed one block above pos
            // with f_61362_ false, and other roe stays at pos with f_61362_ true, each only when
            // m_61138_ finds that property.
            if (block instanceof SLIBRoeBlock roe) {
                if (roe.floating) {
                    placePos = pos.m_7494_();
                    state = state.m_61124_(BlockStateProperties.f_61372_, Direction.DOWN);
                    if (state.m_61138_(BlockStateProperties.f_61362_)) {
                        state = state.m_61124_(BlockStateProperties.f_61362_, false);
                    }
                } else {
                    state = state.m_61124_(BlockStateProperties.f_61372_, Direction.DOWN);
                    if (state.m_61138_(BlockStateProperties.f_61362_)) {
                        state = state.m_61124_(BlockStateProperties.f_61362_, true);
                    }
                }
            }
            this.level.m_46597_(placePos, state);
            // The game event names the animal as its source and carries the placed state.
            this.level.m_220407_(
                    GameEvent.f_157797_, placePos, GameEvent.Context.m_223719_(this.animal, state));
            this.level.m_5594_(
                    null, placePos, SoundEvents.f_11752_, SoundSource.BLOCKS, 1.0F, 1.0F);
            // Clearing HAS_EGGS makes both the start and continue checks fail until something sets
            // the flag again.
            BaseAnimal.HAS_EGGS.set(this.animal, false);
            this.m_8041_();
            return true;
        }
        // A null position changes nothing: no block, event or flag update.
        return false;
    }
}
