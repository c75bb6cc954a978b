/*
 * Moves a mob to a dropped item that its diet accepts and eats it once it is close and facing it.
 * m_8036_ scans a cube around the mob, keeps items within radius that pass the sight, diet and
 * IEatable checks, and stores the nearest one as the IEatable target. m_8037_ then paths, steers
 * and aims at that target, or hands off to tickSwimming when the mob is in water with
 * RobustWaterNavigation. The target is stored on the mob through IEatable, so m_8045_, m_8041_ and
 * the mob's eat animation all read or clear the same value.
 */
package org.mivira.skulllib.server.entity.ai.hunger.diet;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.sort.DistSorter;
import org.mivira.skulllib.server.entity.ai.hunger.IEatable;
import org.mivira.skulllib.server.entity.ai.pathing.water.RobustWaterNavigation;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoveControl;
import org.mivira.skulllib.server.entity.ai.pathing.water.WaterMoves;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public class EatDroppedItemGoal extends Goal
{
    private final BaseAnimal mob;
    private final float speed;
    /**
     * Used both as the half-size of the search cube and as the distance limit in m_8036_ and
     * m_8045_.
     */
    private float radius = 10;
    /**
     * Counted down in m_8037_. Starting at 0 makes the first tick repath at once, because --0
     * gives -1.
     */
    private int ticksUntilNextRecalc = 0;
    /**
     * Counts consecutive failed path requests and is reset to 0 by any success.
     */
    private int pathRetries = 0;
    /**
     * Set when the mob first comes within swimming mouth reach and reused while it stays there, so
     * it holds one spot. Cleared once the item is out of reach.
     */
    @Nullable private Vec3 holdPoint;

    private final boolean mustSee;
    private final float reach;

    public EatDroppedItemGoal(@NotNull BaseAnimal mob, float speed, boolean mustSee, float reach)
    {
        // Every later cast of mob to IEatable relies on this check.
        if (!(mob instanceof IEatable))
            throw new IllegalArgumentException("Mob must implement IEatable interface!");

        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        this.mob = mob;
        this.speed = speed;
        this.mustSee = mustSee;
        this.reach = reach;
    }

    public @NotNull EatDroppedItemGoal setRadius(float radius)
    {
        this.radius = radius;
        return this;
    }

    @Override
    public boolean m_8036_()
    {
        // A mob without a hunger controller skips this gate. One with a controller must be hungry
        // for meat or plants.
        if (mob.hunger != null && !mob.hunger.isHungryForMeat() && !mob.hunger.isHungryForPlants())
            return false;

        if (mob.m_20160_() || mob.m_5448_() != null || !((IEatable) mob).canStart())
            return false;

        // The search area is a cube with half-size radius. Items whose m_20270_ exceeds radius
        // are skipped, matching the check in m_8045_.
        AABB area = new AABB(mob.m_20183_()).m_82400_(radius);
        List<ItemEntity> items = mob.m_9236_().m_6443_(ItemEntity.class, area, item ->
        {
            if (mob.m_20270_(item) > radius)
                return false;

            if (mustSee && !mob.m_142582_(item))
                return false;

            if (!mob.diet.is(item.m_32055_().m_41720_()))
                return false;

            return item != null && !item.m_213877_() && !item.m_32055_().m_41619_() && ((IEatable) mob).canEatItem(item);
        });

        if (items.isEmpty())
            return false;

        // After sorting by distance to the mob, the nearest item becomes the target.
        items.sort(DistSorter.forEntity(mob));
        ((IEatable) mob).setTargetItem(items.get(0));
        return true;
    }

    @Override
    public void m_8056_()
    {
        this.ticksUntilNextRecalc = 0;
        this.pathRetries = 0;
        this.holdPoint = null;
    }

    @Override
    public void m_8037_()
    {
        ItemEntity targetItem = ((IEatable) mob).getTargetItem();

        if (targetItem != null)
        {
            if (targetItem.m_213877_() || targetItem.m_32055_().m_41619_())
            {
                m_8041_();
                return;
            }

            mob.m_21563_().m_24960_(targetItem, 30, 30);

            double distSq = mob.m_20280_(targetItem);
            double reachSq = this.getItemReachSqr(targetItem);
            // Nine times the squared reach means three times the reach distance. For example, a
            // reach of 1.425 blocks gives a mid zone out to about 4.28 blocks.
            double closeSq = reachSq * 9;

            // In water, swimming takes over completely and the land path and aim code below is
            // skipped.
            if (mob.m_20069_() && mob.m_21573_() instanceof RobustWaterNavigation navigation)
            {
                tickSwimming(targetItem, navigation.bodyLength());
                return;
            }

            if (distSq > reachSq)
            {
                // far: slow repath
                // mid: repath often and steer directly
                // in reach: no path at all
                int recalcInterval = distSq < closeSq
                        ? 5 // mid
                        : 10 + mob.m_217043_().m_188503_(5); // far

                if (--ticksUntilNextRecalc <= 0)
                {
                    ticksUntilNextRecalc = recalcInterval;

                    boolean success = mob.m_21573_().m_5624_(targetItem, speed);
                    if (!success)
                    {
                        // The fourth failed request in a row ends the run through m_8041_, which
                        // clears the target.
                        if (++pathRetries > 3)
                        {
                            m_8041_();
                        }
                    }
                    else
                    {
                        pathRetries = 0;
                    }
                }

                // In the mid zone the move control is also pointed straight at the item every
                // tick, on top of the path.
                if (distSq < closeSq)
                {
                    mob.m_21566_().m_6849_(
                            targetItem.m_20185_(),
                            targetItem.m_20186_(),
                            targetItem.m_20189_(),
                            speed
                    );
                }
            }
            else
            {
                // In range, ensure no pathing
                mob.m_21573_().m_26573_();

                if (mob.m_21566_() instanceof WaterMoveControl wmc)
                    wmc.stop();

                Vec3 toItem = targetItem.m_20182_().m_82546_(mob.m_146892_());
                // If the item is at eye position, the aim direction has no length, so the mob eats
                // without turning.
                if (toItem.m_82556_() < 1.0e-4)
                {
                    tryEat(targetItem);
                    return;
                }

                // Convert horizontal aim to mob yaw (MC yaw: +Z=0, +X=-90)
                float targetYaw = (float) (Mth.m_14136_(toItem.f_82481_, toItem.f_82479_) * (180.0 / Math.PI)) - 90.0F;
                // Rotate toward target using shortest angle delta
                mob.m_146922_(mob.m_146908_() + Mth.m_14177_(targetYaw - mob.m_146908_()) * 0.35F);
                // Each tick the body yaw moves 35% of the wrapped difference toward the target.
                // For example, a 90 degree gap shrinks to 58.5 degrees. Head yaw copies the
                // result, and f_20883_ does too in water.
                mob.f_20885_ = mob.m_146908_();
                if (mob.m_20069_())
                    mob.f_20883_ = mob.m_146908_();

                // Vertical aim
                double horizDist = Math.sqrt(toItem.f_82479_ * toItem.f_82479_ + toItem.f_82481_ * toItem.f_82481_);
                // MC pitch: +90 looks down, -90 looks up — negate atan2 to get correct sign
                float targetPitch = (float) -(Mth.m_14136_(toItem.f_82480_, horizDist) * (180.0 / Math.PI));
                // Pitch eases toward the target at the same 35% rate.
                mob.m_146926_(mob.m_146909_() + Mth.m_14177_(targetPitch - mob.m_146909_()) * 0.35F);

                // Eat once the look direction is within 45 degrees of the item
                Vec3 lookDir = mob.m_20252_(1F);
                Vec3 toItemNorm = toItem.m_82541_();
                // Both vectors are unit length, so the dot product is the cosine of the angle
                // between them. It passes when that cosine is at least about 0.707, which is 45
                // degrees.
                if (lookDir.m_82526_(toItemNorm) >= Mth.m_14089_((float) Math.toRadians(45)))
                {
                    tryEat(targetItem);
                }
            }
        }
    }

    private void tickSwimming(@NotNull ItemEntity item, double bodyLength)
    {
        // Example: with bodyLength 2 and an item width of 0.25, mouth is 0.8 and reach is 0.8 +
        // 0.125 + 0.5 = 1.425, measured from the centre of m_20191_().
        double mouth = MOUTH_BODIES * bodyLength;
        Vec3 toItem = item.m_20182_().m_82546_(mob.m_20191_().m_82399_());
        double reach = mouth + item.m_20205_() * MOUTH_SLACK + MOUTH_SLACK;

        if (toItem.m_82553_() > reach)
        {
            holdPoint = null;

            WaterMoves.follow(mob, item, mouth, speed);
        }
        else
        {
            if (holdPoint == null)
                holdPoint = mob.m_20182_();

            WaterMoves.hold(mob, holdPoint, item);

            float yawToItem = (float) (Mth.m_14136_(toItem.f_82481_, toItem.f_82479_) * (180.0 / Math.PI)) - 90.0F;

            // The mob eats when the item is almost straight above or below, or when its body yaw
            // is within MOUTH_CONE degrees of the item.
            if (toItem.m_165925_() < 1.0e-4 || Math.abs(Mth.m_14177_(yawToItem - mob.f_20883_)) <= MOUTH_CONE)
                tryEat(item);
        }
    }

    @Override
    public boolean m_8045_()
    {
        boolean canContinue = false;
        ItemEntity targetItem = ((IEatable) mob).getTargetItem();

        if (targetItem != null && !targetItem.m_213877_())
        {
            ItemStack stack = targetItem.m_32055_();
            // The target is kept only while it exists, is not empty, is still accepted by
            // canEatItem and stays within radius.
            if (!stack.m_41619_() && ((IEatable) mob).canEatItem(targetItem))
            {
                // give up once the item leaves the search radius
                if (mob.m_20270_(targetItem) <= radius)
                    canContinue = true;
            }
        }

        // onEatFail runs each time continuing is refused while a target is still set.
        if (!canContinue && targetItem != null)
            ((IEatable) mob).onEatFail(targetItem);
        return canContinue;
    }

    @Override
    public void m_8041_()
    {
        ((IEatable) mob).setTargetItem(null);
        mob.m_21573_().m_26573_();
    }

    private static final double MOUTH_BODIES = 0.4;  // how far inside the hitbox the mouth sits, as fraction of body length
    private static final double MOUTH_SLACK = 0.5;  // blocks of grace beyond mouth distance before repositioning

    private static final float MOUTH_CONE = 30f;

    /**
     * Returns true after reporting the eat. It does not clear the target; m_8045_ drops it once
     * the item is gone or empty.
     */
    private boolean tryEat(@NotNull ItemEntity item)
    {
        if (!item.m_213877_() && !item.m_32055_().m_41619_())
        {
            ItemStack stack = item.m_32055_();

            if (!stack.m_41619_())
            {
                // The game event fires before onItemEat. onItemEat gets m_41777_() of the stack,
                // which IEatable documents as a copy.
                mob.m_9236_().m_220400_(mob, GameEvent.f_157806_, mob.m_20182_());
                ((IEatable) mob).onItemEat(item, stack.m_41777_());
                return true;
            }
        }

        return false;
    }

    protected float getItemReachSqr(@NotNull ItemEntity item)
    {
        float mobRadius = this.mob.m_20205_() * 0.5F;
        float itemRadius = item.m_20205_() * 0.5F;
        // Example: reach 1, mob width 0.6 and item width 0.25 give (1 + 0.125 + 0.3) squared,
        // about 2.03.
        return Mth.m_14207_(reach + itemRadius + mobRadius);
    }

    public float getRadius()
    {
        return radius;
    }

}
