// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEventListener, written for SkullLIB from the mod's calls.
// Hears game events within its radius of its position and says whether it handled one.
package net.minecraft.world.level.gameevent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public interface GameEventListener {
    PositionSource m_142460_();

    int m_142078_();

    boolean m_214068_(ServerLevel level, GameEvent event, GameEvent.Context context, Vec3 pos);
}
