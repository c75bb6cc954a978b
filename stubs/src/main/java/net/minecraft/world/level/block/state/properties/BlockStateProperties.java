// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties, written for SkullLIB from the mod's calls.
// The shared block state properties the mod names.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** Whether a block holds water. */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    /** The way a block faces, any of the six directions. */
    public static final DirectionProperty f_61372_ = new DirectionProperty("facing", List.of(Direction.values()));
    /** The number of eggs in a clutch, 1 to 4. */
    public static final IntegerProperty f_61415_ = IntegerProperty.m_61631_("eggs", 1, 4);
}
