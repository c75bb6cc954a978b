// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider, written for SkullLIB from the mod's calls.
// Creates the renderer of an entity type from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What entity renderers are built with (nothing in the stand-in). */
    class Context {
    }
}
