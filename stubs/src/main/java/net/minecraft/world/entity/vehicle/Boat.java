// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.Boat, written for SkullLIB from the mod's calls.
// A boat: an entity that carries up to two passengers.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    /** Whether there is room for the entity among the passengers. */
    public boolean m_271938_(Entity entity) {
        return m_20197_().size() < 2;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
