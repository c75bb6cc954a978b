// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher, written for SkullLIB from the mod's calls.
// Finds the renderer of an entity. No renderers are built in the stand-in (no resources are baked),
// so the lookup finds none.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    /** The renderer of an entity, or null when none was built. */
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return null;
    }
}
