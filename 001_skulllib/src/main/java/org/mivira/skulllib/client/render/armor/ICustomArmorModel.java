package org.mivira.skulllib.client.render.armor;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.AbstractArmorModel;

/**
 * Only getRenderer is abstract, so an item can supply this as a lambda.
 */
@FunctionalInterface
public interface ICustomArmorModel<T extends AbstractArmorModel> {

    /**
     * Get renderer that contains armor entity model.
     */
    @NotNull AbstractArmorRenderer<T> getRenderer();

    /**
     * Gets the custom model for an entity wearing the item.
     *
     * @param entity The {@link LivingEntity} that wears the item
     * @param slot The {@link EquipmentSlot} that holds the item
     * @param original The original HumanoidModel used (to copy its state from)
     * @return The model to render with
     */
    default @NotNull HumanoidModel<?> getModel(@NotNull LivingEntity entity, EquipmentSlot slot, @NotNull HumanoidModel<?> original) {

        // The model is cached per slot and shared by all wearers. Its state is therefore
        // overwritten on every call, before rendering.
        final HumanoidModel<?> model = getRenderer().getOrCreateModel(slot);

        model.f_102817_ = entity.m_6144_();
        model.f_102609_ = original.f_102609_;
        model.f_102610_ = entity.m_6162_();

        return model;
    }
}
