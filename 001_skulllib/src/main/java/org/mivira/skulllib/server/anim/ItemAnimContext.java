/*
 * A coarse item perspective derived from ItemDisplayContext; BaseItemAnimation uses it to allow or
 * block an animation per view.
 */
package org.mivira.skulllib.server.anim;

import net.minecraft.world.item.ItemDisplayContext;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public enum ItemAnimContext 
{
    FIRST_PERSON,
    THIRD_PERSON,
    GUI,
    GROUND;

    @Contract(pure = true)
    public static ItemAnimContext from(@NotNull ItemDisplayContext ctx) 
    {
        return switch (ctx) 
        {
            case FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> FIRST_PERSON;
            case THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND -> THIRD_PERSON;
            case GUI -> GUI;
            case GROUND -> GROUND;
            // Any other display context falls back to THIRD_PERSON, the same value ItemAnimator
            // starts with.
            default -> THIRD_PERSON;
        };
    }
}
