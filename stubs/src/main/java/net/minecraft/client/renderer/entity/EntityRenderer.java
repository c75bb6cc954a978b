// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer, written for SkullLIB from the mod's calls.
// The base of entity renderers; draws nothing here.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}
