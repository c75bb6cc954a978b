// Stand-in for Forge's net.minecraftforge.common.ForgeHooks, written for SkullLIB from the mod's calls.
// Whether an entity may destroy the block at a position, as Forge's destroy event decides.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public class ForgeHooks {
    public static boolean canEntityDestroy(Level level, BlockPos pos, LivingEntity entity) {
        return ForgeEventFactory.onEntityDestroyBlock(entity, pos, level.m_8055_(pos));
    }
}
