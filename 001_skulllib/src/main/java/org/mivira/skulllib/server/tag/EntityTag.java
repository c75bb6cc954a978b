/*
 * Binds one named value of type T to entities through an accessor that its TagType creates for an
 * entity class, and copies that value to and from CompoundTag data. get falls back to the default
 * whenever the entity's f_19804_ reports no entry for the accessor. Numeric values are stepped up
 * or down by functions from ITag.NUMERIC_MATH, picked by the value's runtime class, with an
 * optional callback after the new value is stored. Setters return the tag itself so calls can be
 * chained.
 */
package org.mivira.skulllib.server.tag;

import java.util.function.BiConsumer;

import lombok.NonNull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityTag<T> implements ITag<Entity, T> {

    private static final Logger log = LoggerFactory.getLogger(EntityTag.class);

    @NotNull
    private final String name;

    @NotNull
    private final TagType tagType;

    @NotNull
    private final EntityDataAccessor<T> dataAccessor;

    /**
     * Not final: setDefaultValue replaces it for later define and get calls.
     */
    @NotNull
    private T defaultValue;

    /**
     * Defaults to true; exposed through isSaveToNBT and setSaveToNBT.
     */
    private boolean saveToNBT = true;

    @SuppressWarnings("unchecked")
    public EntityTag(@NotNull final Class<? extends Entity> entityClazz, @NotNull final String name, @NotNull final TagType tagType) {
        this.name = name;
        this.tagType = tagType;
        // Accessor and starting default both come from tagType; the unchecked casts rely on that
        // type producing values of T.
        this.dataAccessor = (EntityDataAccessor<T>) this.tagType.createAccessor(entityClazz);
        this.defaultValue = (T) this.tagType.getOperations().defaultValue();
    }

    @Override
    @NotNull
    public String name() {
        return this.name;
    }

    @Override
    @NotNull
    public TagType tagType() {
        return this.tagType;
    }

    @Override
    public T defaultValue() {
        return this.defaultValue;
    }

    public void define(@NonNull final Entity entity) {
        entity.f_19804_.m_135372_(this.dataAccessor, this.defaultValue);
    }

    @Override
    @NotNull
    public T get(@NonNull final Entity entity) {
        // An absent entry yields defaultValue instead of failing.
        return !entity.f_19804_.m_285897_(this.dataAccessor) ? this.defaultValue : entity.f_19804_.m_135370_(this.dataAccessor);
    }

    @Override
    public void set(@NonNull final Entity entity, T value) {
        entity.f_19804_.m_135381_(this.dataAccessor, value);
    }

    @Override
    public boolean has(@NonNull final Entity entity) {
        return entity.f_19804_.m_285897_(this.dataAccessor);
    }

    @Override
    public void remove(@NonNull final Entity entity) {
        // Always throws; the value can only be overwritten with set.
        throw new UnsupportedOperationException("SynchedEntityData entries cannot be dynamically removed from an Entity");
    }

    public void write(@NonNull final Entity entity, @NonNull final CompoundTag tag) {
        // Writes what get returns, so an entity without an entry writes the default.
        this.tagType.set(tag, this.name, this.get(entity));
    }

    @SuppressWarnings("unchecked")
    public void read(@NonNull final Entity entity, @NonNull final CompoundTag tag) {
        // A compound without the key leaves the entity's value unchanged.
        if (!tag.m_128441_(this.name)) return;
        final T value = (T) this.tagType.get(tag, this.name);
        // A null from the tag type also leaves the entity unchanged.
        if (value != null) this.set(entity, value);
    }


    @Override
    @NotNull
    public EntityTag<T> increment(@NonNull final Entity entity) {
        // Reads through get, so an absent entry is stepped from the default value.
        final T old = this.get(entity);
        this.set(entity, this.modifyValue(old, true));
        return this;
    }

    @NotNull
    public EntityTag<T> increment(@NonNull final Entity entity, @NonNull final BiConsumer<Entity, T> action) {
        final T old = this.get(entity);
        final T updated = this.modifyValue(old, true);

        this.set(entity, updated);
        // The callback receives the value after it has been stored.
        action.accept(entity, updated);
        return this;
    }

    @Override
    @NotNull
    public EntityTag<T> decrement(@NonNull final Entity entity) {
        final T old = this.get(entity);
        this.set(entity, this.modifyValue(old, false));
        return this;
    }

    @NotNull
    public EntityTag<T> decrement(@NonNull final Entity entity, @NonNull final BiConsumer<Entity, T> action) {
        final T old = this.get(entity);
        final T updated = this.modifyValue(old, false);

        this.set(entity, updated);
        action.accept(entity, updated);
        return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    private T modifyValue(final T value, final boolean isIncrement) {
        // A null value throws NullPointerException at getClass before any lookup.
        final ITag.NumericOperation<T> operation = (ITag.NumericOperation<T>) ITag.NUMERIC_MATH.get(value.getClass());

        final T result = operation != null ? (isIncrement ? operation.getIncrementFunction().apply(value) :
                operation.getDecrementFunction().apply(value)) : null;

        // Reached both for a class with no registered operation and for a function that returns
        // null.
        if (result == null)
            throw new UnsupportedOperationException("Type " + value.getClass().getName() + " is not a supported numeric tag type for math operations");

        return result;
    }

    public String getName() {
        return this.name;
    }

    public TagType getTagType() {
        return this.tagType;
    }

    public EntityDataAccessor<T> getDataAccessor() {
        return this.dataAccessor;
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    public boolean isSaveToNBT() {
        return this.saveToNBT;
    }

    public EntityTag<T> setDefaultValue(T defaultValue) {
        // Only later define and get calls see the new default.
        this.defaultValue = defaultValue;
        return this;
    }

    public EntityTag<T> setSaveToNBT(boolean saveToNBT) {
        this.saveToNBT = saveToNBT;
        return this;
    }

    @Override
    public String toString() {
        return "EntityTag(name=" + this.getName() + ", tagType=" + this.getTagType() + ", dataAccessor=" + this.getDataAccessor() + ", defaultValue=" + this.getDefaultValue() + ", saveToNBT=" + this.isSaveToNBT() + ")";
    }
}
