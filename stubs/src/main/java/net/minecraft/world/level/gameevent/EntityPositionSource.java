// Stand-in for Minecraft's net.minecraft.world.level.gameevent.EntityPositionSource, written for SkullLIB from the mod's calls.
// Listens from an entity's position, raised by an offset (its eyes, say).
package net.minecraft.world.level.gameevent;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityPositionSource implements PositionSource {
    private final Entity entity;
    private final float yOffset;

    public EntityPositionSource(Entity entity, float yOffset) {
        this.entity = entity;
        this.yOffset = yOffset;
    }

    @Override
    public Optional<Vec3> m_142502_(Level level) {
        return Optional.of(entity.m_20182_().m_82520_(0.0, yOffset, 0.0));
    }
}
