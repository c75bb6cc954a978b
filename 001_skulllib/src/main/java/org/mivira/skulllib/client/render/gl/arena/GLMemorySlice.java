package org.mivira.skulllib.client.render.gl.arena;

import java.nio.ByteBuffer;

import lombok.Builder;
import lombok.Value;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@Value
@Builder
public class GLMemorySlice {

    public enum Type {
        VALID,
        EMPTY,
    }

    /**
     * EMPTY has zero ids, offset, size and address and a null byteBuffer; check isValid before
     * using it.
     */
    public static final GLMemorySlice EMPTY = GLMemorySlice
            .builder()
            .type(Type.EMPTY)
            .build();

    /**
     * The builder defaults to VALID, so only EMPTY carries another type.
     */
    @Builder.Default Type type = Type.VALID;

    int bufferId;
    int offset;
    int size;
    long memoryAddress;
    ByteBuffer byteBuffer;

    /**
     * <field>
     *     <method>isValid</method>
     *     <description>
     *         returns whether the slice is valid...
     *         (used... mostly for allocate)
     *     </description>
     * </field>
     *
     * @return true only if the type is valid
     */
    public boolean isValid() {
        return type == Type.VALID;
    }

}
