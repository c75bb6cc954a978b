// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent, written for SkullLIB from the mod's calls.
// What a render layer is attached to: a renderer that has a model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    /** The model. */
    M m_7200_();
}
