// Stand-in for Forge's net.minecraftforge.event.ForgeEventFactory, written for SkullLIB from the mod's calls.
// The hooks the mod asks for a verdict: mob griefing follows the level's mobGriefing rule; no listener in the
// stand-in vetoes a block being destroyed or an animal being tamed.
package net.minecraftforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ForgeEventFactory {
    public static boolean getMobGriefingEvent(Level level, Entity entity) {
        return level.m_46469_().m_46207_(GameRules.f_46132_);
    }

    /** True when the entity may destroy the block. */
    public static boolean onEntityDestroyBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        return true;
    }

    /** True when the taming was canceled. */
    public static boolean onAnimalTame(Animal animal, Player tamer) {
        return false;
    }

    /** The burn time of a fuel stack after listeners had their say; none changes it here. */
    public static int getItemBurnTime(net.minecraft.world.item.ItemStack stack, int burnTime,
                                      net.minecraft.world.item.crafting.RecipeType<?> recipeType) {
        return burnTime;
    }
}
