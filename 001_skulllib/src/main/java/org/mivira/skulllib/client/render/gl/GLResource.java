package org.mivira.skulllib.client.render.gl;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * <struct>
 *  <model>GLResource</model>
 *  <description>
 *      Something that owns openGL objects: it is created by glLoad, released by glDelete,
 *      and may only be used in between
 *  </description>
 * </struct>
 */
@OnlyIn(Dist.CLIENT)
public interface GLResource {

    /**
     * <field>
     *     <method>glLoad</method>
     *     <description>
     *         Creates the openGL objects of this resource
     *     </description>
     * </field>
     */
    void glLoad();

    /**
     * <field>
     *     <method>glIsLoaded</method>
     *     <description>
     *         Checks if the openGL objects of this resource are alive
     *     </description>
     * </field>
     *
     * @return true between glLoad and glDelete
     */
    boolean glIsLoaded();

    /**
     * <field>
     *     <method>glDelete</method>
     *     <description>
     *         Deletes the openGL objects of this resource
     *     </description>
     * </field>
     */
    void glDelete();

    /**
     * <field>
     *     <method>glCheck</method>
     *     <description>
     *         Guards an operation that needs the resource to be loaded
     *     </description>
     * </field>
     *
     * @throws IllegalStateException if the resource is not loaded (never loaded, or deleted)
     */
    default void glCheck() {
        if (!glIsLoaded()) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not loaded");
        }
    }
}
