/*
 * Lets an entity expose a mod-specific ExtendedCompoundTag with a dirty flag; the static get
 * returns that tag, or ExtendedCompoundTag.create() for entities lacking the interface.
 */
package org.mivira.skulllib.server.tag;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

public interface IEntityData {
    @NotNull
    ExtendedCompoundTag getModEntityData();
    void setDirty();
    boolean isDirty();
    void clearDirty();
    void modifyDirty(@NotNull Consumer<ExtendedCompoundTag> modification);

    @NotNull
    static ExtendedCompoundTag get(Entity entity) {
        return entity instanceof IEntityData data ? data.getModEntityData() : ExtendedCompoundTag.create();
    }
}
