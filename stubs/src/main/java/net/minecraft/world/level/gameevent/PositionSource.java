// Stand-in for Minecraft's net.minecraft.world.level.gameevent.PositionSource, written for SkullLIB from the mod's calls.
// Where a game event listener listens from.
package net.minecraft.world.level.gameevent;

import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface PositionSource {
    Optional<Vec3> m_142502_(Level level);
}
