package org.mivira.skulllib.client.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;

/**
 * An event that is fired when the game is to decide if a specific entity should be rendered.
 */
@OnlyIn(Dist.CLIENT)
public final class SkipRenderingEvent extends Event
{
    /**
     * Determines whether the player is in first person.
     */
    public final boolean isFirstPerson;
    /**
     * The entity being rendered.
     */
    public final Entity entity;

    /**
     * Starts false; listeners set it, and the poster reads it after posting, since this event
     * isn't cancelable.
     */
    public boolean shouldSkip;

    public SkipRenderingEvent(boolean isFirstPerson, @NotNull Entity entity)
    {
        this.isFirstPerson = isFirstPerson;
        this.entity = entity;
        shouldSkip = false;
    }

    public void setShouldSkip(boolean shouldSkip)
    {
        this.shouldSkip = shouldSkip;
    }
}
