// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext, written for SkullLIB from the mod's calls.
// Where and how a block is being placed: the level, the position, the item and whether the player
// sneaks.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack itemStack;
    private final BlockPos clickedPos;

    public BlockPlaceContext(Level level, Player player, ItemStack itemStack, BlockPos clickedPos) {
        this.level = level;
        this.player = player;
        this.itemStack = itemStack;
        this.clickedPos = clickedPos;
    }

    public Level m_43725_() {
        return level;
    }

    /** The position the block goes to. */
    public BlockPos m_8083_() {
        return clickedPos;
    }

    /** The stack being placed. */
    public ItemStack m_43722_() {
        return itemStack;
    }

    /** Whether the player sneaks (which places instead of adding to a block). */
    public boolean m_7078_() {
        return player != null && player.m_6047_();
    }
}
