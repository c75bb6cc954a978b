// Stand-in for Forge's net.minecraftforge.entity.PartEntity, written for SkullLIB from the mod's calls.
// An entity that is one part of a larger one: it lives in its parent's level and knows its parent.
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;

public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(parent.m_6095_(), parent.m_9236_());
        this.parent = parent;
    }

    public T getParent() {
        return parent;
    }
}
