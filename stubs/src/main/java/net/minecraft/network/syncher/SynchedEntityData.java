// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData, written for SkullLIB from the mod's calls.
// An entity's synched values by accessor: defined once, then read and set; a set that changes the value marks
// it (and the whole set) dirty and calls the entity's onSyncedDataUpdated. Accessor ids are handed out per
// entity class, continuing after the ids of the nearest superclass that has any.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final int MAX_ID = 254;
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> itemsById = new HashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** A new accessor for entities of clazz, with the next free id for that class. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID_BY_CLASS) {
            int id = 0;
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                Integer last = LAST_ID_BY_CLASS.get(c);
                if (last != null) {
                    id = last + 1;
                    break;
                }
            }
            if (id > MAX_ID) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID + ")");
            }
            LAST_ID_BY_CLASS.put(clazz, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** Adds the value under accessor; an id can be defined only once. */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        if (id > MAX_ID) {
            throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID + ")");
        }
        if (itemsById.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        }
        itemsById.put(id, new DataItem<>(accessor, value));
    }

    public <T> boolean m_285897_(EntityDataAccessor<T> accessor) {
        return itemsById.containsKey(accessor.m_135015_());
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    /** Sets the value; if it differs from the current one the entry becomes dirty and the entity is told. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (!Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            isDirty = true;
            entity.m_7350_(accessor);
        }
    }

    /** Whether any value changed since the data was made. */
    public boolean m_135352_() {
        return isDirty;
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<?> item = itemsById.get(accessor.m_135015_());
        if (item == null) {
            throw new IllegalArgumentException("Could not find data item " + accessor + " for entity " + entity);
        }
        return (DataItem<T>) item;
    }

    private static final class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private T value;
        private boolean dirty;

        private DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }
}
