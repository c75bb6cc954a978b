/*
 * An animation for an item held by the animator's entity, adding per-perspective permission flags
 * on top of BaseAnimation. On start and stop, when the holder's m_9236_().f_46443_ flag is set
 * (the flag ItemAnimatorManager uses to pick its client map), it sends an
 * ItemAnimationSyncServerPacket keyed by the held stack's SkullAnimID UUID. Both start and stop
 * return early while animator is null, so the animation does nothing until an animator has been
 * attached.
 */
package org.mivira.skulllib.server.anim;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.ItemAnimationSyncServerPacket;

public class BaseItemAnimation extends BaseAnimation 
{
    private final boolean firstPersonAllowed;
    private final boolean thirdPersonAllowed;

    public BaseItemAnimation(String name, @NotNull AnimData data, @NotNull Loop loop, int layer, int priority, float animLength, boolean firstPersonAllowed, boolean thirdPersonAllowed) 
    {
        super(name, data, loop, layer, priority, animLength);
        this.firstPersonAllowed = firstPersonAllowed;
        this.thirdPersonAllowed = thirdPersonAllowed;
    }

    /**
     * GUI and GROUND are always allowed; only the two hand-held perspectives consult the
     * constructor flags.
     */
    public boolean isAllowedContext(@NotNull ItemAnimContext ctx) 
    {
        return switch (ctx) 
        {
            case FIRST_PERSON -> firstPersonAllowed;
            case THIRD_PERSON -> thirdPersonAllowed;
            case GUI, GROUND -> true;
        };
    }

    @Override
    public void start() 
    {
        // Re-entry guard: starting an animation that is already playing neither resets its
        // counters nor resends the packet.
        if (playing || animator == null) return;
        
        this.playing = true;
        this.ticksRemaining = getDuration();
        this.tick = 0;
        
        LivingEntity holder = animator.getEntity();
        this.data.m_216977_(holder.f_19797_);
        
        if (holder.m_9236_().f_46443_) 
        {
            ItemStack stack = holder.m_21205_();
            CompoundTag tag = stack.m_41784_();
            // The ID is written only when absent, so it stays stable across plays and matches the
            // key under which ItemAnimatorManager files the stack's animator.
            if (!tag.m_128403_("SkullAnimID")) 
            {
                tag.m_128362_("SkullAnimID", UUID.randomUUID());
            }

            // The start packet carries stop flag false and forwards nextAnimation.
            SkullLIB.NETWORK.sendToServer(
                new ItemAnimationSyncServerPacket(
                    tag.m_128342_("SkullAnimID"),
                    this.name, false, nextAnimation
                )
            );
        }
    }

    @Override
    public void stop() 
    {
        if (!playing || animator == null) return;
        this.playing = false;
        this.data.m_216973_();
        
        LivingEntity holder = animator.getEntity();
        if (holder.m_9236_().f_46443_) 
        {
            ItemStack stack = holder.m_21205_();
            // Unlike start, stop never creates the ID; it sends only if the stack already has a
            // tag holding SkullAnimID.
            if (stack.m_41782_() && stack.m_41784_().m_128403_("SkullAnimID")) 
            {
                SkullLIB.NETWORK.sendToServer(
                    new ItemAnimationSyncServerPacket(
                        stack.m_41784_().m_128342_("SkullAnimID"),
                        this.name, true, null
                    )
                );
            }
        }
        // Listeners run after playing is cleared, so a listener that plays another animation (as
        // HoldableAnimation does) sees this one as stopped; they run on both sides.
        listeners.forEach(l -> l.onEnd(this));
    }
}
