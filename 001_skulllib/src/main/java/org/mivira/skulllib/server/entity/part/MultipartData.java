package org.mivira.skulllib.server.entity.part;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Container for managing multiple parts of a multipart entity.
 * <p>
 * Handles the collection of parts, their IDs, transformations, and network synchronization.
 * Provides methods to manipulate part positions, rotations and update their
 * placement based on the parent entity's position and orientation.
 *
 * @param <T> the type of parent entity that implements the multipart interface
 */
public final class MultipartData<T extends Entity & IMultipartEntity<T>> {

    /** Logger for this class */
    private static final Logger log = LoggerFactory.getLogger(MultipartData.class);
    
    /** Global ID provider for entity IDs - uses entity's static ID counter */
    private static final AtomicInteger ID_PROVIDER = Entity.f_19843_;

    /** The parent entity that owns these parts */
    private final T parent;
    
    /** List of all parts belonging to the parent entity */
    private final List<MultipartPart<T>> parts = new ArrayList<>();

    /**
     * Creates a new part with the specified dimensions and adds it to this container.
     *
     * @param width the width of the part
     * @param height the height of the part
     * @return the newly created part
     */
    @NotNull
    public MultipartPart<T> addPart(float width, float height) {
        // Parts are kept in insertion order, and that order fixes each part's id offset in bindIds
        // and syncIds. Both sides must therefore add parts in the same order.
        MultipartPart<T> part = new MultipartPart<>(parent, width, height);
        parts.add(part);
        return part;
    }

    /**
     * Binds entity IDs to both parent and all parts.
     * <p>
     * The parent gets the base ID, and parts get sequential IDs starting from parent's ID + 1.
     * This maintains predictable ID assignment for network synchronization.
     */
    public void bindIds() {
        // Parts added after this call fall outside the reserved id block.
        int count = parts.size();
        // getAndAdd reserves count + 1 consecutive ids in one atomic step on the counter shared
        // with all entities, so no other entity can take an id inside the block. Example: counter
        // at 100 with 3 parts gives parent 100 and parts 101 to 103, leaving the counter at 104.
        int baseId = ID_PROVIDER.getAndAdd(count + 1);
        parent.m_20234_(baseId);
        for (int i = 0; i < count; i++) {
            parts.get(i).m_20234_(baseId + i + 1);
        }
    }

    /**
     * Sets the relative position of a specific part.
     *
     * @param index the index of the part to modify
     * @param x the relative x position
     * @param y the relative y position
     * @param z the relative z position
     */
    public void setPos(int index, double x, double y, double z) {
        // An out-of-range index throws IndexOutOfBoundsException from the list.
        var part = parts.get(index);
        part.getTransform().setRelativePos(new Vec3(x, y, z));
    }

    /**
     * Sets the relative rotation of a specific part.
     *
     * @param index the index of the part to modify
     * @param yaw the relative yaw rotation in degrees
     * @param pitch the relative pitch rotation in degrees
     */
    public void setRotation(int index, float yaw, float pitch) {
        var part = parts.get(index);
        part.getTransform().setRelativeYaw(yaw).setRelativePitch(pitch);
    }

    /**
     * Translates a specific part by the given offset.
     *
     * @param index the index of the part to modify
     * @param dx the offset in the x direction
     * @param dy the offset in the y direction
     * @param dz the offset in the z direction
     */
    public void translate(int index, double dx, double dy, double dz) {
        var part = parts.get(index);
        var t = part.getTransform();
        t.setRelativePos(t.getRelativePos().m_82520_(dx, dy, dz));
    }

    /**
     * Rotates a specific part by the given angles.
     *
     * @param index the index of the part to modify
     * @param dYaw the yaw rotation delta in degrees
     * @param dPitch the pitch rotation delta in degrees
     */
    public void rotate(int index, float dYaw, float dPitch) {
        var part = parts.get(index);
        var t = part.getTransform();
        t.setRelativeYaw(t.getRelativeYaw() + dYaw);
        t.setRelativePitch(t.getRelativePitch() + dPitch);
    }

    /**
     * Updates a specific part's world position and rotation based on the parent's transform.
     * <p>
     * This method calculates the part's absolute position by applying the part's relative transform
     * to the parent's current position and rotation. The previous and old positions are set to the
     * part's position before the update.
     *
     * @param index the index of the part to update
     * @param parentYaw the parent entity's current yaw rotation
     * @param parentPitch the parent entity's current pitch rotation
     */
    public void updatePart(int index, float parentYaw, float parentPitch) {
        var part = parts.get(index);
        var t = part.getTransform();

        // This must run before the move below. Both sets of previous-position fields receive the
        // position from before this update.
        part.f_19854_ = part.m_20185_();
        part.f_19855_ = part.m_20186_();
        part.f_19856_ = part.m_20189_();

        part.f_19790_ = part.f_19854_;
        part.f_19791_ = part.f_19855_;
        part.f_19792_ = part.f_19856_;

        // degrees to radians
        final float yaw = (parentYaw + t.getRelativeYaw()) * 0.017453292F;
        final float pitch = (parentPitch + t.getRelativePitch()) * 0.017453292F;
        final float sinY = Mth.m_14031_(yaw);
        final float cosY = Mth.m_14089_(yaw);
        final float sinP = Mth.m_14031_(pitch);
        final float cosP = Mth.m_14089_(pitch);

        final var rel = t.getRelativePos();

        // Pitch rotates the offset in the y-z plane first, then yaw rotates the result in the x-z
        // plane. Swapping the order places parts differently when both angles are non-zero.
        final double yRotated = rel.f_82480_ * cosP - rel.f_82481_ * sinP;
        final double zRotated = rel.f_82481_ * cosP + rel.f_82480_ * sinP;
        // Example: offset (0, 0, 1) with yaw 90 and pitch 0 gives yRotated 0 and zRotated 1. The
        // part lands 1 block toward negative x from the parent, at the same height.
        final double tx = parent.m_20185_() + (rel.f_82479_ * cosY - zRotated * sinY);
        final double ty = parent.m_20186_() + yRotated;
        final double tz = parent.m_20189_() + (zRotated * cosY + rel.f_82479_ * sinY);

        part.m_6034_(tx, ty, tz);
        // The part's own rotation is the sum of the parent and relative angles, with no wrapping.
        part.m_146922_(parentYaw + t.getRelativeYaw());
        part.m_146926_(parentPitch + t.getRelativePitch());
    }

    /**
     * Synchronizes part IDs with an entity spawn packet.
     * <p>
     * Parts get sequential IDs starting from the packet's entity ID + 1.
     *
     * @param packet the entity spawn packet containing the base entity ID
     */
    public void syncIds(@NotNull ClientboundAddEntityPacket packet) {
        for (int i = 0; i < parts.size(); i++) {
            // This must mirror bindIds, using the same offset of index + 1 from the parent id. Ids
            // match only if the part list has the same order on this side.
            parts.get(i).m_20234_(packet.m_131496_() + i + 1);
        }
    }

    /**
     * Converts all parts to an array of part entities.
     *
     * @return an array of all part entities
     */
    @NotNull
    public PartEntity<T> @NotNull [] toArray() {
        // Array order matches the part list order.
        return parts.toArray(new PartEntity[0]);
    }

    /**
     * Creates a new multipart data container for the given parent entity.
     *
     * @param parent the entity that owns these parts
     */
    public MultipartData(T parent) {
        this.parent = parent;
    }

    /**
     * Returns all parts belonging to this container.
     *
     * @return the list of parts
     */
    public List<MultipartPart<T>> getParts() {
        // This returns the live list, so changes to it affect id binding and index-based updates.
        return parts;
    }
}
