package org.mivira.skulllib.client.render.gl.arena;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * <struct>
 *  <name>GLAlignment</name>
 *  <description>
 *      Provides strategies for memory alignment, ensuring that allocated offsets
 *      satisfy the hardware requirements for specific data types.
 *  </description>
 * </struct>
 */
@OnlyIn(Dist.CLIENT)
public enum GLAlignment {

    /**
     * <constructors>
     *     <field>align</field>
     *     <description>Default alignment strategy using bitwise masking.</description>
     * </constructors>
     */
    DEFAULT {
        @Override
        public int align(int offset, int alignment) {
            // Rounds up to the next multiple of alignment; -alignment is a mask of the high bits
            // only when alignment is a power of two. Offset 13, alignment 16: (13 + 15) & -16 =
            // 16. Offset 16 stays 16.
            return (offset + alignment - 1) & -alignment;
        }
    };

    /**
     * <field>align</field>
     *      <description>
     *      Calculates an aligned offset.
     *      @param offset the current unaligned offset
     *      @param alignment the required alignment (e.g., 8, 16) must be a power of 2.
     *      </description>
     * @return the aligned offset
     */
    public abstract int align(int offset, int alignment);
}
