/*
 * Holds the mutable OpenGL state of one G-buffer: object ids, bindless handles, cached draw-buffer
 * arrays and a depth-attachment flag, read and written through Lombok getters, setters and a
 * builder.
 */
package org.mivira.skulllib.client.render.gl.framebuffer;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class GBufferState {
    @Builder.Default private int frameBufferId = -1;
    @Builder.Default private int colorTextureId = -1;
    @Builder.Default private int depthBufferId = -1;
    @Builder.Default private int depthArenaTextureId = 0;
    @Builder.Default private int readbackPboId = 0;
    @Builder.Default private int shadowTextureId = -1;
    @Builder.Default private int currentFrameIndex = 0;
    @Builder.Default private long depthBindlessHandle = 0L;
    
    /**
     * Unlike the int fields above, these arrays have no builder default and stay null until set.
     */
    private int[] attachmentArenaTextureIds;
    private long[] attachmentBindlessHandles;
    private int[] cachedMrtDrawBuffers;
    private int[] cachedSingleDrawBuffer;
    
    private boolean vanillaDepthAttached;
}
