// Stand-in for Minecraft's net.minecraft.client.renderer.entity.MobRenderer, written for SkullLIB from the mod's calls.
// The renderer base of mobs; it adds nothing drawn to LivingEntityRenderer here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends LivingEntityRenderer<T, M> {
    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }
}
