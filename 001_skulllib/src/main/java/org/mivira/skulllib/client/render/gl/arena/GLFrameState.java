package org.mivira.skulllib.client.render.gl.arena;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * <struct>
 *  <name>GLFrameState</name>
 *  <description>
 *      Denotes the state at which a frame can exist
 *  </description>
 * </struct>
 */
@OnlyIn(Dist.CLIENT)
public enum GLFrameState {

    /**
     * <field>
     *     <name>IDLE</name>
     *     <description>
     *         No frame is being recorded
     *     </description>
     * </field>
     */
    IDLE,
    /**
     * <field>
     *     <name>RECORDING</name>
     *     <description>
     *         A frame is being recorded
     *     </description>
     * </field>
     */
    RECORDING,
    /**
     * <field>
     *     <name>CLOSED</name>
     *     <description>
     *         The buffer has been closed
     *     </description>
     * </field>
     */
    CLOSED

}
