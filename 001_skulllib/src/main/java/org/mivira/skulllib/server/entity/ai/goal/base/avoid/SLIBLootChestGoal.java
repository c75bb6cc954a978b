/*
 * Makes a mob that implements ILootable walk to a visible chest, take one item and hold it in its
 * main hand. m_8036_ gates on hunger, m_20160_, m_21188_, m_5448_, sleep or rest and an empty
 * hand, then throttles itself with searchCooldown. It scans for a chest whose block and at least
 * one slot the ILootable accepts and stores it through setChestPos, so the target lives on the mob
 * rather than in this goal. m_8056_ starts the walk, and m_8037_ steers, fires the open block
 * event after a delay and calls tryLoot. m_8041_ fires the close event and a sound if the chest
 * was opened, then clears chestPos, executionDelay and stuckTime.
 */
package org.mivira.skulllib.server.entity.ai.goal.base.avoid;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.base.BaseSleepingAnimal;
import org.mivira.skulllib.server.entity.base.ILootable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLIBLootChestGoal<T extends Mob> extends Goal {
    private static final Logger log = LoggerFactory.getLogger(SLIBLootChestGoal.class);
    public final T mob;
    public final float speed;
    public final int radius;
    public int searchCooldown = 0;
    /**
     * Counts m_8037_ ticks spent within reach. Only m_8041_ resets it, so ticks spent in reach
     * before drifting away still count.
     */
    public int executionDelay = 0;
    public int recalcTicks = 0;
    /**
     * Counts 20-tick checks that found the navigation m_26571_ or m_26577_. It is not reset on
     * progress, so three such checks in one run end the goal.
     */
    public int stuckTime = 0;
    public boolean isChestOpen = false;

    @Contract("null, _, _ -> fail")
    public SLIBLootChestGoal(@Nullable T mob, float speed, int radius) {
        // A null mob also fails this instanceof check, which the Contract annotation records.
        if (!(mob instanceof ILootable))
            throw new IllegalArgumentException("Mob must implement ILootable interface!");

        this.mob = mob;
        this.speed = speed;
        this.radius = radius;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // A BaseAnimal with null hunger is not blocked here; only a non-null hunger that is not
        // hungry stops the goal.
        if (mob instanceof BaseAnimal<?> animal && (animal.hunger != null && !animal.hunger.isHungry())) return false;
        if (mob.m_20160_() || mob.m_21188_() != null
                || (mob instanceof BaseSleepingAnimal<?> animal && (BaseSleepingAnimal.SLEEP.get(animal)
                || BaseSleepingAnimal.REST.get(animal)))
                || mob.m_5448_() != null) return false;
        // An occupied main hand blocks looting, because tryLoot places the taken item there.
        if (!mob.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) return false;
        if (--searchCooldown > 0) return false;

        // Find a visible chest that holds at least one lootable item
        Optional<BlockPos> chestPos = BlockPos.m_121930_(
                mob.m_20183_(), radius, radius, pos -> {
                    Vec3 eyePos = mob.m_20299_(1.0F);

                    // Each scanned position costs a ray trace from the eyes to the block center,
                    // against collider shapes and ignoring fluids, so the work grows with radius.
                    BlockHitResult result = mob.m_9236_().m_45547_(new ClipContext(
                            eyePos, Vec3.m_82512_(pos), ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, mob));

                    // A position is accepted when the ray hit no block or stopped at this very
                    // block, so a chest behind another block is skipped.
                    if (result.m_6662_() != HitResult.Type.BLOCK || result.m_82425_().equals(pos)) {
                        BlockState state = mob.m_9236_().m_8055_(pos);
                        if (state.m_204336_(Tags.Blocks.CHESTS) && ((ILootable) mob).canLootBlock(state, pos)) {
                            BlockEntity be = mob.m_9236_().m_7702_(pos);
                            // Slot items are only inspected here, not taken; one slot passing
                            // canLootItem is enough.
                            if (be instanceof Container container && !container.m_7983_()) {
                                for (int i = 0; i < container.m_6643_(); i++) {
                                    if (((ILootable) mob).canLootItem(container.m_8020_(i))) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                });

        if (chestPos.isPresent()) {
            ((ILootable) mob).setChestPos(chestPos.get());
            // The position is stored before the path test and cleared when m_7864_ returns null,
            // so a failed chest leaves nothing behind. The retry then waits only m_183277_(20).
            if (mob.m_21573_().m_7864_(chestPos.get(), 0) == null) {
                ((ILootable) mob).setChestPos(null);
                searchCooldown = m_183277_(20);
                return false;
            }
            return true;
        }
        // With a random draw of 10, m_183277_ receives 50.
        searchCooldown = m_183277_(40 + mob.m_217043_().m_188503_(40));
        return false;
    }

    @Override
    public void m_8056_() {
        recalcTicks = 0;
        stuckTime = 0;
        isChestOpen = false;

        BlockPos pos = ((ILootable) mob).getChestPos();

        if (pos != null) {
            mob.m_21573_().m_26519_(pos.m_123341_() + 0.5f, pos.m_123342_(), pos.m_123343_() + 0.5f, speed);
        }
    }

    @Override
    public void m_8037_() {
        BlockPos pos = ((ILootable) mob).getChestPos();
        if (pos == null) return;

        PathNavigation path = mob.m_21573_();
        // The mob looks at the chest center on every tick, whether it is in reach or not.
        mob.m_21563_().m_24946_(pos.m_123341_() + 0.5f, pos.m_123342_() + 0.5f, pos.m_123343_() + 0.5f);

        if (mob.m_20275_(pos.m_123341_() + 0.5f, pos.m_123342_(),
                pos.m_123343_() + 0.5f) <= Mth.m_14207_(mob.m_20205_() + 1.2f)) {
            if (path.m_26570_() != null) {
                path.m_26573_();
            }

            // Turn smoothly towards the chest
            Vec3 toBlock = Vec3.m_82512_(pos).m_82546_(mob.m_20182_());
            float targetYaw = (float) (Mth.m_14136_(toBlock.f_82481_, toBlock.f_82479_) * 57.2957763671875) - 90.0F;
            // Each tick the yaw closes a fifth of the m_14177_-wrapped gap, so a gap of 50 shrinks
            // by 10, then by 8. f_20885_ is matched to the new yaw.
            mob.m_146922_(mob.m_146908_() + Mth.m_14177_(targetYaw - mob.m_146908_()) * 0.2f);
            mob.f_20885_ = mob.m_146908_();

            // With executionDelay starting at 0, the open event, hook and sound come on the sixth
            // tick in reach, and tryLoot on the fifteenth, when the increment reaches 15.
            if (!isChestOpen && executionDelay == 5) {
                toggleChestVisuals(pos, true);
                isChestOpen = true;
                onChestOpen(pos);

                mob.m_9236_().m_5594_(null, pos, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.5f,
                        mob.m_9236_().f_46441_.m_188501_() * 0.1f + 0.9f);
            }

            executionDelay++;
            if (executionDelay >= 15) {
                tryLoot(pos);
            }
        } else {
            recalcTicks++;
            if (recalcTicks >= 20) {
                recalcTicks = 0;
                // This runs every 20 ticks away from the chest. The first two stalled checks
                // re-issue the move, and the third calls m_8041_.
                if (path.m_26571_() || path.m_26577_()) {
                    stuckTime++;
                    if (stuckTime > 2) m_8041_();
                    else path.m_26519_(pos.m_123341_() + 0.5f, pos.m_123342_(), pos.m_123343_() + 0.5f, speed);
                }
            }
        }
    }

    @Override
    public boolean m_8045_() {
        BlockPos pos = ((ILootable) mob).getChestPos();
        // Stops once the hand holds anything, which tryLoot causes, or once the chest is gone,
        // empty or refused by canLootBlock.
        return pos != null && mob.m_21120_(InteractionHand.MAIN_HAND).m_41619_() &&
                mob.m_9236_().m_7702_(pos) instanceof Container container && !container.m_7983_() &&
                ((ILootable) mob).canLootBlock(mob.m_9236_().m_8055_(pos), pos);
    }

    @Override
    public void m_8041_() {
        BlockPos pos = ((ILootable) mob).getChestPos();

        // Close effects follow only a matching open. Repeated calls, such as those from tryLoot
        // and the stuck check, emit nothing more, because isChestOpen is false and chestPos is
        // null.
        if (pos != null && isChestOpen) {
            toggleChestVisuals(pos, false);
            onChestClosed(pos);

            mob.m_9236_().m_5594_(null, pos, SoundEvents.f_11747_, SoundSource.BLOCKS, 0.5f,
                    mob.m_9236_().f_46441_.m_188501_() * 0.1f + 0.9f);
        }

        isChestOpen = false;
        ((ILootable) mob).setChestPos(null);
        mob.m_21573_().m_26573_();
        executionDelay = 0;
        stuckTime = 0;
    }

    /**
     * Empty hooks for subclasses; this one runs right after the open block event, and
     * onChestClosed right after the close event.
     */
    protected void onChestOpen(@NotNull BlockPos pos) {
    }

    protected void onChestClosed(@NotNull BlockPos pos) {
    }

    private void toggleChestVisuals(@NotNull BlockPos pos, boolean open) {
        BlockState state = mob.m_9236_().m_8055_(pos);

        // The state is matched against the three listed blocks in order. The first match gets
        // event 1 with 1 for open and 0 for closed, and any other block gets no event.
        for (Block block : new Block[]{Blocks.f_50087_, Blocks.f_50325_, Blocks.f_50265_}) {
            if (state.m_60713_(block)) {
                mob.m_9236_().m_7696_(pos, block, 1, open ? 1 : 0);
                break;
            }
        }
    }

    private void tryLoot(@NotNull BlockPos pos) {
        BlockEntity be = mob.m_9236_().m_7702_(pos);
        if (be instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) {
                ItemStack stack = container.m_8020_(i);

                if (!stack.m_41619_() && ((ILootable) mob).canLootItem(stack)) {
                    // m_7407_ with 1 removes a single item from slot i, and m_6596_ is then called
                    // on the container.
                    ItemStack loot = container.m_7407_(i, 1);

                    if (!loot.m_41619_()) {
                        mob.m_21008_(InteractionHand.MAIN_HAND, loot);
                        container.m_6596_();
                        BaseAnimal.LAST_EATEN.set(mob, loot);
                        ((ILootable) mob).onLoot(pos, loot);
                        m_8041_();
                        return;
                    }
                }
            }
        }
        // Reached when no slot yields an item; the goal still ends through m_8041_.
        m_8041_();
    }
}
