package org.mivira.skulllib.client.event;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Event fired when a player's model pose is being set up.
 *
 * <p>This event allows modification of body or head parts before
 * they are rendered on screen. It is commonly used for custom
 * animations, effects, or rig manipulation.</p>
 *
 * <p>Since this event is {@link Cancelable}, canceling it
 * will skip default player pose logic.</p>
 *
 * @param <T> the type of {@link LivingEntity} (usually {@code Player}) being rendered
 */
@OnlyIn(Dist.CLIENT)
@Cancelable
public final class PlayerPoseEvent<T extends LivingEntity> extends Event {

    /** The entity being rendered (usually a player). */
    public final T entity;

    /** The humanoid model being used to render the entity. */
    public final HumanoidModel<T> model;

    /** List of all body parts of the model. */
    public final List<ModelPart> bodyParts;

    /** List of head-related parts that can be adjusted for effects. */
    public final List<ModelPart> headParts;

    /**
     * Constructs a new {@code PlayerPoseEvent}.
     *
     * @param entity the entity being rendered
     * @param model the humanoid model of the entity
     * @param bodyParts references to the body parts of the model
     * @param headParts references to the head parts of the model
     */
    public PlayerPoseEvent(T entity, HumanoidModel<T> model, List<ModelPart> bodyParts, List<ModelPart> headParts) {
        // No null checks are made, and the fields are final references.
        this.entity = entity;
        this.model = model;
        // The lists are stored as given, not copied. Edits made through them reach the caller's
        // lists and the parts they reference.
        this.bodyParts = bodyParts;
        this.headParts = headParts;
    }
}
