/*
 * Describes a G-buffer layout as an attachment list plus a depth flag, and creates sized GBuffer
 * instances from it. The extended Lombok builder adds attachments from a slot or layout,
 * optionally passing the attachment builder through a customizer first. Each generated attachment
 * gets a texture allocator that unpacks the size and allocates single-level storage with
 * glTextureStorage2D.
 */
package org.mivira.skulllib.client.render.gl.framebuffer;

import java.util.List;
import java.util.function.Consumer;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;
import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL45;

@Getter
public class GBufferType {
    private final List<FBOAttachment> attachments;
    private final boolean useDepth;

    @NotNull
    public GBuffer instantiate(int width, int height) {
        // Each call builds a new GBuffer from the same attachment list, so one type can serve
        // several sizes.
        return new GBuffer(width, height, useDepth, attachments);
    }

    @Builder
    public GBufferType(@Singular List<FBOAttachment> attachments, boolean useDepth) {
        this.attachments = attachments;
        this.useDepth = useDepth;
    }

    /**
     * Lombok merges this class into the generated builder, so these methods sit beside the
     * singular attachment adder and append attachments in call order.
     */
    public static class GBufferTypeBuilder {

        @NotNull
        public GBufferTypeBuilder slot(@NotNull GBufferSlot slot) {
            var attachment = createSlotBuilder(slot).build();
            this.attachment(attachment);
            return this;
        }

        @NotNull
        public GBufferTypeBuilder slot(@NotNull GBufferSlot slot,
                                       @NotNull Consumer<FBOAttachment.FBOAttachmentBuilder> customizer) {
            var builder = createSlotBuilder(slot);
            // The customizer runs before build, so it can override any default set by
            // createSlotBuilder, including the texture allocator.
            customizer.accept(builder);
            this.attachment(builder.build());
            return this;
        }

        @NotNull
        public GBufferTypeBuilder custom(@NotNull FBOAttachment.Layout layout, int index) {
            var attachment = createLayoutBuilder(layout, index).build();
            this.attachment(attachment);
            return this;
        }

        @NotNull
        public GBufferTypeBuilder custom(@NotNull FBOAttachment.Layout layout, int index,
                                         @NotNull Consumer<FBOAttachment.FBOAttachmentBuilder> customizer) {
            var builder = createLayoutBuilder(layout, index);
            customizer.accept(builder);
            this.attachment(builder.build());
            return this;
        }

        /**
         * Lets a reusable routine add several attachments without breaking the fluent chain.
         */
        @NotNull
        public GBufferTypeBuilder configure(@NotNull Consumer<GBufferTypeBuilder> action) {
            action.accept(this);
            return this;
        }

        // packedSize carries the width in the high 16 bits and the height in the low 16 bits
        private FBOAttachment.@NotNull FBOAttachmentBuilder createSlotBuilder(@NotNull GBufferSlot slot) {
            // Captured in a local, so the allocator uses the slot's format even if a customizer
            // later changes internalFormat on the builder.
            int internalFormat = slot.getInternalFormat();
            return FBOAttachment.builder()
                    .internalFormat(internalFormat)
                    .format(slot.getFormat())
                    .type(slot.getType())
                    .index(slot.getIndex())
                    .textureAllocator((id, packedSize) -> {
                        // For 1920x1080 the packed value is 0x07800438: shifting right by 16 gives
                        // 0x0780 = 1920, and masking with 0xFFFF gives 0x0438 = 1080.
                        int w = packedSize >> 16;
                        int h = packedSize & 0xFFFF;
                        GL45.glTextureStorage2D(id, 1, internalFormat, w, h);
                    });
        }

        private FBOAttachment.@NotNull FBOAttachmentBuilder createLayoutBuilder(@NotNull FBOAttachment.Layout layout, int index) {
            int internalFormat = layout.getInternalFormat();
            return layout.toBuilder(index)
                    .textureAllocator((id, packedSize) -> {
                        int w = packedSize >> 16;
                        int h = packedSize & 0xFFFF;
                        GL45.glTextureStorage2D(id, 1, internalFormat, w, h);
                    });
        }
    }
}
