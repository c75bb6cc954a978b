package org.mivira.skulllib.server.entity.ai.hunger;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.anim.AgeBasedAnimation;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.EntityUtils;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Provides the ability to eat dropped items and blocks.
 */
public interface IEatable
{
    /**
     * Checks if an animal can start searching/eating an item.
     */
    default boolean canStart()
    {
        return true;
    }

    /**
     * Checks if a mob can eat an item.
     *
     * @param item The dropped {@link ItemEntity}.
     *
     * @return {@code true} to start eating this item.
     */
    default boolean canEatItem(@NotNull ItemEntity item)
    {
        return !item.m_213877_() && !item.m_32055_().m_41619_();
    }

    /**
     * Performs additional actions when eating the item. By default shrinks the given stack by one.
     * <p> Should be overridden for custom behaviour.</p>
     *
     * @param item       The dropped {@link ItemEntity}.
     * @param eatedStack A copy of the eaten ItemStack.
     */
    default void onItemEat(@NotNull ItemEntity item, @NotNull ItemStack eatedStack)
    {
        eatedStack.m_41774_(1);
    }

    /**
     * Performs additional actions when the targeted item can no longer be eaten.
     * <p> Should be overridden for custom behaviour.</p>
     *
     * @param item The dropped {@link ItemEntity}.
     */
    default void onEatFail(ItemEntity item)
    {

    }

    /**
     * Checks if the block can be eaten, destroyed or picked.
     */
    default boolean canEatBlock(@NotNull BlockState state, @NotNull BlockPos pos, @NotNull Level level)
    {
        return true;
    }

    /**
     * Performs additional actions when the block is eaten (destroyed in {@link EatBlockGoal.Mode#DESTROY}), or the
     * block is damaged (in {@link EatBlockGoal.Mode#PICK})
     *
     * @param state The eaten {@link BlockState}.
     * @param pos   The eaten {@link BlockPos}.
     */
    default void onBlockEat(@NotNull BlockState state, @NotNull BlockPos pos)
    {
    }

    /**
     * See {@link #onBlockEat(BlockState, BlockPos)}
     */
    default void onBlockPick(@NotNull BlockState state, @NotNull BlockPos pos)
    {
    }

    /**
     * Gets how a given block can be eaten.
     *
     * @param state The eaten {@link BlockState}.
     * @param pos   The eaten {@link BlockPos}.
     *
     * @return The {@link EatBlockGoal.Mode}.
     */
    @NotNull
    @SuppressWarnings("DataFlowIssue")
    default EatBlockGoal.Mode getEatMode(@NotNull BlockState state, @NotNull BlockPos pos, @NotNull Level level)
    {
        // Sweet berry bushes are picked rather than destroyed; every other block defaults to
        // DESTROY.
        if (state.m_60734_() instanceof SweetBerryBushBlock)
            return EatBlockGoal.Mode.PICK;

        return EatBlockGoal.Mode.DESTROY;
    }

    /**
     * Gets the target {@link ItemEntity}.
     *
     * @return The {@link ItemEntity} or {@code null} if there is none.
     */
    @Nullable
    ItemEntity getTargetItem();

    /**
     * Sets the target {@link ItemEntity}.
     */
    void setTargetItem(@Nullable ItemEntity item);

    /**
     * Displays the heart or smoke particles for the animal being tamed or not.
     *
     * @param animal The animal.
     * @param tamed  Whether or not it was tamed successfully.
     */
    default void tameParticles(@NotNull BaseAnimal<?> animal, boolean tamed)
    {
        // The entity event is sent only where f_46443_ is false. Byte 7 is sent when tamed and
        // byte 6 otherwise, matching the heart or smoke particles described above.
        if (!animal.m_9236_().f_46443_)
            animal.m_9236_().m_7605_(animal, tamed ? (byte) 7 : (byte) 6);
    }

    /**
     * <strong>For this to operate, the animal must be {@link BaseAnimal#canBeTamed() designed to be tamable}.</strong>
     * <br>
     * Tries to tame an animal if a player throws him an item with a chance to tame him.
     * <p> NOTE: If the mob is already tamed, then it will ignore any item thrown by a player
     * and even ignore the chance.</p>
     *
     * @param animal The animal.
     * @param item   The item being thrown. <strong> Must check if it is eatable manually before calling this.</strong>
     * @param chance A 0...1 number for the chance to tame the animal.
     */
    default void tameByItem(@NotNull BaseAnimal<?> animal, @NotNull ItemEntity item, float chance)
    {
        // All three conditions must hold: the animal is not already m_21824_, the m_19749_ of the
        // item is a Player, and canBeTamed is true. Otherwise nothing happens, not even failure
        // particles.
        if (!animal.m_21824_() && item.m_19749_() instanceof Player player && animal.canBeTamed())
        {
            // Passing this roll is not enough on its own, because the Forge tame event can still
            // veto the result.
            if (animal.m_217043_().m_188501_() < chance)
            {
                // ForgeEventFactory.onAnimalTame returns true when a listener cancels the taming.
                // The animal then shows the same failure particles as a failed roll.
                if (!ForgeEventFactory.onAnimalTame(animal, player))
                {
                    animal.m_21828_(player);
                    tameParticles(animal, true);
                }
                else
                {
                    tameParticles(animal, false);
                }
            }
            else
            {
                tameParticles(animal, false);
            }
        }
    }

    /**
     * The breaking animation.
     *
     * @return The breaking animation, or {@code null} if it should not use any animation.
     */
    @Nullable
    default BaseAnimation getBreakAnim()
    {
        return null;
    }

    /**
     * Same as {@link #getBreakAnim()}, but for {@link EatBlockGoal.Mode#PICK}.
     *
     * @return The picking animation, or {@code null} if it should not use any animation.
     */
    @Nullable
    default BaseAnimation getGatherAnim()
    {
        return null;
    }

    /**
     * Helper method to create an eat animation.
     *
     * @param animal      The animal.
     * @param adultData   The animation used on adult animals.
     * @param babyData    The animation used on baby animals (must have its speed adjusted already, or it will affect
     *                    adults).
     * @param adultLength The adult animation length.
     * @param babyLength  The baby animation length.
     * @param eatAtTick   In which tick to eat items.
     *
     * @return The eat anim.
     */
    @NotNull
    default BaseAnimation createEatAnim(@NotNull BaseAnimal<?> animal, @NotNull AnimData adultData, @NotNull AnimData babyData, float adultLength, float babyLength, int eatAtTick)
    {
        // The animation plays once, and eating happens only on the exact tick equal to eatAtTick.
        // If that tick is never reported, nothing is eaten.
        return new AgeBasedAnimation("eat", Loop.ONCE, 0, 0, adultData, adultLength, babyData, babyLength)
                .addListener(new AnimationListener()
                {
                    @Override
                    public void onTick(@NotNull BaseAnimation anim, int tick)
                    {
                        if (tick == eatAtTick && !animal.m_9236_().f_46443_)
                        {
                            ItemEntity item = getTargetItem();

                            // The target may have been cleared or become m_213877_ between the
                            // start of the animation and this tick.
                            if (item != null && !item.m_213877_())
                            {
                                ItemStack stackToEat = item.m_32055_();
                                animal.m_21008_(InteractionHand.MAIN_HAND, stackToEat.m_41777_());
                                // Each eaten item thrown by a player has a fixed 0.2 taming
                                // chance.
                                tameByItem(animal, item, 0.2f);
                                if (animal.hunger != null)
                                    animal.hunger.tryEatItem(item.m_32055_());

                                // food thrown by the owner puts a tamed animal in love
                                if (animal.m_21824_() && item.m_19749_() == animal.m_269323_() && animal.m_269323_() instanceof Player player && animal.m_5957_())
                                    animal.m_27595_(player);
                                animal.m_9236_().m_247517_(null, animal.m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL);
                                // Clearing the target makes EatDroppedItemGoal stop at its next
                                // continue check. No onEatFail is called, because that check only
                                // reports failure for a non-null target.
                                setTargetItem(null);
                            }
                        }
                    }
                });
    }

    /**
     * Helper method to create a break animation.
     *
     * @param animal          The animal.
     * @param data            The {@link AnimData}.
     * @param brokeAtTick     In which tick the block will be broken.
     * @param nextStageAtTick The ticks the breaking stage changes, in order (i.e: first change to stage 1 at this
     *                        tick, and then change to stage 2 at this tick, order is important here).
     *
     * @return The break anim.
     */
    @NotNull
    default BaseAnimation createBreakAnim(@NotNull BaseAnimal<?> animal, @NotNull AnimData data, int brokeAtTick, int... nextStageAtTick)
    {
        return new SimpleAnimation("break", data, Loop.ONCE, 0, 0, 2.2F)
                .addListener(new AnimationListener()
                {
                    // This field lives per created animation. If the same object is replayed, the
                    // old stage is kept, so a first stage equal to it plays no sound.
                    private int lastStage = -1;

                    @Override
                    public void onTick(@NotNull BaseAnimation anim, int tick)
                    {
                        // Breaking progresses only while the running goal is an EatBlockGoal with
                        // a target. Ticks outside that case pass silently, so brokeAtTick can be
                        // missed and the block is not broken.
                        if (!animal.m_9236_().f_46443_ && animal.m_6084_() && EntityUtils.getCurrentGoal(animal) instanceof EatBlockGoal goal && goal.targetPos != null)
                        {
                            BlockPos pos = goal.targetPos;
                            int stage = 0;

                            // The stage counts thresholds already reached and stops at the first
                            // unmet one. For example, {5, 10, 15} at tick 12 gives stage 2, while
                            // an unsorted {10, 5} at tick 7 gives 0.
                            for (int i = 0; i < nextStageAtTick.length; i++)
                            {
                                if (tick >= nextStageAtTick[i])
                                    stage = i + 1;
                                else
                                    break;
                            }

                            if (stage > 0)
                            {
                                // The stage is clamped to 9. Stage 0 sends no progress at all.
                                animal.m_9236_().m_6801_(goal.breakId, pos, Math.min(9, stage));

                                if (stage != lastStage)
                                {
                                    // The sound plays only when the stage changes, not on every
                                    // tick of the same stage.
                                    animal.m_9236_().m_5594_(null, pos, animal.m_9236_().m_8055_(pos).m_60827_().m_56775_(), SoundSource.BLOCKS, 1, 1);
                                    lastStage = stage;
                                }
                            }

                            if (tick == brokeAtTick)
                            {
                                // The DESTROY action runs before stopBreaking and before progress
                                // is reset with -1. The sound that follows uses the block state
                                // read before the action has run.
                                BlockState brokenState = animal.m_9236_().m_8055_(pos);
                                EatBlockGoal.Mode.DESTROY.getAction().apply(animal, goal, brokenState);
                                goal.stopBreaking();
                                animal.m_9236_().m_5594_(null, pos, brokenState.m_60827_().m_56775_(), SoundSource.BLOCKS, 1, 1);
                                animal.m_9236_().m_6801_(goal.breakId, pos, -1);
                            }
                        }
                    }
                });
    }

    /**
     * Helper method to create a gather animation.
     *
     * @param animal      The animal.
     * @param data        The {@link AnimData}.
     * @param tickToPick  In which tick the block will be picked.
     *
     * @return The pick anim.
     */
    @NotNull
    default BaseAnimation createGatherAnim(@NotNull BaseAnimal<?> animal, @NotNull AnimData data, int tickToPick)
    {
        return new SimpleAnimation("gather", data, Loop.ONCE, 0, 0, 1.0989F)
                .addListener(new AnimationListener()
                {
                    @Override
                    public void onTick(@NotNull BaseAnimation anim, int tick)
                    {
                        if (!animal.m_9236_().f_46443_ && animal.m_6084_() && EntityUtils.getCurrentGoal(animal) instanceof EatBlockGoal goal)
                        {
                            if (goal.targetPos != null && tick == tickToPick)
                            {
                                // A fixed Items.f_42780_ stack is fed to hunger whichever block
                                // was picked.
                                EatBlockGoal.Mode.PICK.getAction().apply(animal, goal, animal.m_9236_().m_8055_(goal.targetPos));
                                if (animal.hunger != null)
                                    animal.hunger.tryEatItem(new ItemStack(Items.f_42780_));
                            }
                        }
                    }
                });
    }
}
