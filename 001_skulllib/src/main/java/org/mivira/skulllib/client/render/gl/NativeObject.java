package org.mivira.skulllib.client.render.gl;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the Java objects that stand for one GL object. The GL name lives in {@link #id}; -1
 * means that no GL object exists (yet or any more).
 *
 * <p>
 * Registered objects are tracked weakly by their unique id. Once a registered object has been
 * garbage collected without being deleted, its GL object is deleted through the destructable clone
 * taken at registration; this happens on the next registration, which runs on the render thread.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public abstract class NativeObject {

    private static final Map<Long, NativeObjectRef> OBJECTS = new HashMap<>();
    private static final ReferenceQueue<NativeObject> COLLECTED = new ReferenceQueue<>();

    protected int id;

    protected NativeObject(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Forgets the GL object without deleting it, for when the GL context that owned it is gone.
     */
    public abstract void resetObject();

    /**
     * Deletes the GL object.
     *
     * @param rendererObject the renderer doing the deletion, or null
     */
    public abstract void deleteObject(Object rendererObject);

    /**
     * A copy that holds just enough to delete the GL object after this one is gone, or null when
     * it cannot be deleted that way.
     */
    @Nullable
    public abstract NativeObject createDestructableClone();

    /**
     * A key for the GL object, unique across object types (the GL id tagged with the type).
     */
    public abstract long getUniqueId();

    /**
     * Registers an object whose id is set. An entry with the same unique id is replaced: GL only
     * hands out a name again after it has been deleted.
     */
    public static void registerObject(@NotNull NativeObject object) {
        deleteCollected();
        OBJECTS.put(object.getUniqueId(), new NativeObjectRef(object, COLLECTED));
    }

    private static void deleteCollected() {
        Reference<? extends NativeObject> ref;
        while ((ref = COLLECTED.poll()) != null) {
            NativeObjectRef collected = (NativeObjectRef) ref;
            // A replaced entry's name was already given to a newer object, which must keep it.
            if (OBJECTS.remove(collected.uniqueId, collected) && collected.clone != null) {
                collected.clone.deleteObject(null);
            }
        }
    }

    private static final class NativeObjectRef extends WeakReference<NativeObject> {
        private final long uniqueId;
        @Nullable
        private final NativeObject clone;

        private NativeObjectRef(@NotNull NativeObject object, @NotNull ReferenceQueue<NativeObject> queue) {
            super(object, queue);
            this.uniqueId = object.getUniqueId();
            this.clone = object.createDestructableClone();
        }
    }
}
