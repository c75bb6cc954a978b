/*
 * A static registry of ItemAnimators in two concurrent maps, one per side, keyed by the UUID
 * stored under SkullAnimID in each stack's tag. getOrCreateAnimator picks the map from the
 * entity's m_9236_().f_46443_ flag, builds an animator through the item's IAnimateableItem on
 * first use, and rebinds the holder on every call. update, called from ItemAnimator's tick
 * handlers, first evicts stale animators and then ticks the rest.
 */
package org.mivira.skulllib.server.anim;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ItemAnimatorManager 
{
    private static final Logger log = LoggerFactory.getLogger(ItemAnimatorManager.class);
    public static final boolean DEBUG = false;
    /**
     * ConcurrentHashMap gives weakly consistent iteration, so update's removeIf and forEach do not
     * throw if animators are added meanwhile.
     */
    static Map<UUID, ItemAnimator> CLIENT_ANIMATORS = new ConcurrentHashMap<>();
    static Map<UUID, ItemAnimator> SERVER_ANIMATORS = new ConcurrentHashMap<>();
    private static final String TAG_ID = "SkullAnimID";

    @Contract(pure = true)
    private static @NotNull Map<UUID, ItemAnimator> getMap(boolean clientSide) 
    {
        return clientSide ? CLIENT_ANIMATORS : SERVER_ANIMATORS;
    }

    public static @NotNull ItemAnimator getOrCreateAnimator(@NotNull ItemStack stack, @NotNull LivingEntity entity) 
    {
        return getMap(entity.m_9236_().f_46443_)
            .computeIfAbsent(
                getOrGenerateId(stack),
                k -> ((IAnimateableItem) stack.m_41720_()).getAnimator(stack)
            )
            .setHolder(entity);
    }

    public static @NotNull UUID getOrGenerateId(@NotNull ItemStack stack) 
    {
        CompoundTag tag = stack.m_41784_();
        // A new random UUID is written only when absent, so a stack keeps a single ID across
        // calls.
        if (!tag.m_128403_(TAG_ID))
        {
            tag.m_128362_(TAG_ID, UUID.randomUUID());
        }
        return tag.m_128342_(TAG_ID);
    }

    public static void update(@NotNull Map<UUID, ItemAnimator> animators, boolean clientSide) 
    {
        // An animator is dropped if it has no holder, if its holder's m_6084_() is false, or if
        // the holder's side flag differs from this map's side; dropping happens before ticking, so
        // removed animators are not ticked this round.
        animators.values().removeIf(animator -> 
        {
            LivingEntity holder = animator.getHolder();
            return (holder == null || !holder.m_6084_() || holder.m_9236_().f_46443_ != clientSide);
        });

        animators.values().forEach(animator -> 
        {
            LivingEntity holder = animator.getHolder();
            if (holder != null) 
            {
                // Each animator ticks with its own holder's f_19797_ count, not a shared clock.
                animator.tick(holder.f_19797_);
            }
        });
    }

    private ItemAnimatorManager() 
    {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
