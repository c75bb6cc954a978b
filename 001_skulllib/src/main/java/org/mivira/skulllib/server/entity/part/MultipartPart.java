package org.mivira.skulllib.server.entity.part;

import lombok.Getter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.entity.PartEntity;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A part entity that belongs to a multipart entity.
 * <p>
 * These parts have their own position, rotation, and dimensions.
 * They form part of a larger entity structure but maintain their own
 * individual hitboxes.
 *
 * @param <T> The parent entity type that implements IMultipartEntity
 */
@Getter
public final class MultipartPart<T extends Entity & IMultipartEntity<T>> extends PartEntity<T> {

    /** Transform defining this part's relative position and rotation */
    private final PartTransform transform = new PartTransform();
    
    /** Physical dimensions of this part */
    private final EntityDimensions dimensions;

    /**
     * Creates a new part with the specified dimensions attached to a parent entity.
     *
     * @param parent The parent entity this part belongs to
     * @param width  The width of this part's hitbox
     * @param height The height of this part's hitbox
     */
    public MultipartPart(@NotNull T parent, float width, float height) {
        // While the super constructor runs, dimensions is still null, so any call into m_6972_
        // from there returns null.
        super(parent);
        this.dimensions = EntityDimensions.m_20395_(width, height);
        // This is placed after the assignment so that any call into m_6972_ made from it returns
        // the part's size.
        this.m_6210_();
    }

    /**
     * Handles damage dealt to this part by delegating to the parent entity.
     *
     * @param source The damage source
     * @param amount The amount of damage
     * @return Whether the damage was handled
     */
    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // A part keeps no health of its own. Every hit goes to the parent along with the part that
        // took it, and the parent's result is returned.
        return getParent().handlePartHurt(this, source, amount);
    }

    /**
     * A part considers itself equal to another entity if it is that entity or if the
     * entity is its parent.
     *
     * @param entity The entity to check against
     * @return true if the entities should be considered the same
     */
    @Override
    public boolean m_7306_(@NotNull Entity entity) {
        // The parent counts as the same entity, so wherever this check is used the parent and its
        // parts are treated as one.
        return this == entity || getParent() == entity;
    }

    /**
     * Parts can always be picked.
     *
     * @return always true
     */
    @Contract(pure = true)
    @Override
    public boolean m_6087_() {
        return true;
    }

    /**
     * Provides the dimensions of this part.
     * Ignores the pose parameter as parts have static dimensions.
     *
     * @param pose The pose to get dimensions for (unused)
     * @return The fixed dimensions of this part
     */
    @Contract(pure = true)
    @Override
    public @NotNull EntityDimensions m_6972_(@NotNull Pose pose) {
        // The same value is returned for every pose.
        return dimensions;
    }

    /**
     * Empty implementation of data definition as parts don't store their own data.
     */
    @Contract(pure = true)
    @Override
    protected void m_8097_() {}

    /**
     * Empty implementation for loading entity state from NBT.
     *
     * @param tag The NBT data to load from (unused)
     */
    @Contract(pure = true)
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {}

    /**
     * Empty implementation for saving entity state to NBT.
     *
     * @param tag The NBT data to save to (unused)
     */
    @Contract(pure = true)
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {}

    /**
     * Parts cannot be spawned using a packet themselves.
     *
     * @return Never returns, always throws
     * @throws UnsupportedOperationException Always
     */
    @Contract(value = " -> fail", pure = true)
    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Parts have no spawn packet of their own. Their ids are set from the parent's spawn
        // packet through MultipartData.syncIds.
        throw new UnsupportedOperationException();
    }
}
