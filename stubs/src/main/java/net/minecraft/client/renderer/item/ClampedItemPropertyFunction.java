// Stand-in for Minecraft's net.minecraft.client.renderer.item.ClampedItemPropertyFunction, written for SkullLIB
// from the mod's calls. An item model property: a value for a stack, held by an entity in a level.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction {
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
