package org.mivira.skulllib.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Event fired before a {@link net.minecraft.world.entity.LivingEntity} is rendered.
 * <p>
 * Allows listeners to modify the pose or model for the entity before drawing.
 * For example, can change scale, rotation, or pivot of the model.
 * <strong>
 * Cancelable: if cancelled, default rendering is skipped.
 * </strong>
 * </p>
 *
 * @param <T> The type of LivingEntity being rendered
 */
@Cancelable
@OnlyIn(Dist.CLIENT)
public final class EntityRenderTransformEvent<T extends LivingEntity> extends Event {

    /** The entity being rendered */
    public final T entity;

    /** The model used for rendering the entity */
    public final EntityModel<T> model;

    /** PoseStack for applying transformations */
    public final PoseStack matrix;

    /**
     * Constructs a new EntityRenderTransformEvent.
     *
     * @param entity the entity being rendered
     * @param model the entity's model
     * @param matrix the PoseStack to modify
     */
    public EntityRenderTransformEvent(T entity, EntityModel<T> model, PoseStack matrix) {
        // The final fields only fix the references. Listeners change scale, rotation or pivot by
        // pushing onto the given PoseStack or editing the model. No null checks are made.
        this.entity = entity;
        this.model = model;
        this.matrix = matrix;
    }
}
