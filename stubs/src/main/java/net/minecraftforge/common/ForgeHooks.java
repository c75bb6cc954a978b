// Stand-in for Forge's net.minecraftforge.common.ForgeHooks, written for SkullLIB from the mod's calls.
// How long a stack burns as fuel: the item's own burn time, else none (no vanilla fuel list here), through Forge's event;
// whether an entity may destroy the block at a position, as Forge's destroy event decides.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public class ForgeHooks {
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) {
            return 0;
        }
        int burnTime = stack.getBurnTime(recipeType);
        return ForgeEventFactory.getItemBurnTime(stack, burnTime == -1 ? 0 : burnTime, recipeType);
    }

    public static boolean canEntityDestroy(Level level, BlockPos pos, LivingEntity entity) {
        return ForgeEventFactory.onEntityDestroyBlock(entity, pos, level.m_8055_(pos));
    }
}
