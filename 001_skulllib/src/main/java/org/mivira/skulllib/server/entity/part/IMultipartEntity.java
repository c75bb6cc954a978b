package org.mivira.skulllib.server.entity.part;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for entities that support multipart components.
 * <p>
 * Implementing classes can contain multiple parts that have their own hitboxes and can be damaged
 * separately. The interface provides methods to access part data and handle damage to individual parts.
 *
 * @param <T> the type of entity implementing this interface
 */
public interface IMultipartEntity<T extends Entity & IMultipartEntity<T>> {

    /**
     * Gets the multipart data container for this entity.
     * This object manages all entity parts and their transformations.
     *
     * @return the multipart data for this entity
     */
    @NotNull MultipartData<T> getPartData();

    /**
     * Handles damage dealt to a specific part of this entity.
     *
     * @param part   the part that was hurt
     * @param source the source of the damage
     * @param amount the amount of damage dealt
     * @return whether the damage was successfully applied
     */
    boolean handlePartHurt(@NotNull MultipartPart<T> part, @NotNull DamageSource source, float amount);
}
