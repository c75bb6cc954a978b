/*
 * Owns an OpenGL multi-render-target framebuffer. It holds one 2D color texture per FBOAttachment,
 * an optional 32-bit float depth texture, a float readback pixel buffer and a per-frame uniform
 * memory arena. The constructor calls resize, which runs createBuffers on the render thread or
 * queues it there. Each later resize with a valid size first deletes the GL objects through
 * deleteObject and then rebuilds at the new size. GL names and bindless handles live in the shared
 * GBufferState, where -1 or 0 marks an absent object. Each frame is bracketed by advanceFrame,
 * which begins the arena frame and restores the owned depth and all draw buffers, and
 * finalizeFrame, which ends it.
 */
package org.mivira.skulllib.client.render.gl.framebuffer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.ARBBindlessTexture;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL43;
import org.lwjgl.opengl.GL44;
import org.lwjgl.opengl.GL45;
import org.mivira.skulllib.client.render.gl.NativeObject;
import org.mivira.skulllib.client.render.gl.arena.GLMemoryProvider;
import org.mivira.skulllib.client.render.gl.arena.GLMemorySlice;
import org.mivira.skulllib.client.render.gl.texture.FBOTextureDescriptor;

@OnlyIn(Dist.CLIENT)
public class GBuffer extends NativeObject implements GLFbo {
    /**
     * Holds every GL name, bindless handle and cached draw-buffer list, and is exposed through
     * getState. The absent sentinels written here must stay consistent: -1 for the framebuffer,
     * depth-buffer, color and shadow ids, and 0 for the readback buffer, the depth texture and the
     * handles.
     */
    private final GBufferState state;
    /**
     * Kept as passed, not copied. Its size sets how many textures, bindless handles and draw
     * buffers createBuffers makes, so changing the list changes the layout at the next rebuild.
     */
    private final List<FBOAttachment> attachments;
    /**
     * Only cleared in this class. advanceFrame, generateMipmaps, bindAllLayers and bindLayer pair
     * entry i with attachment texture i and loop over or check against this list's size.
     */
    private final List<FBOTextureDescriptor> colorDescriptors = new ArrayList<>();
    /**
     * Created with GLMemoryProvider(65536, 3) and loaded at construction. deleteObject deletes it,
     * which is why _resize loads it again after a rebuild.
     */
    private final GLMemoryProvider uniformMemoryArena;
    /**
     * Size of the textures actually allocated; createBuffers updates these only when the requested
     * size is valid.
     */
    private int width;
    private int height;
    /**
     * Start equal to the constructor size and change only through their setters; nothing in this
     * class reads them.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean useDepth;
    private boolean stencilEnabled;
    /**
     * Transparent black, used for any attachment whose getClearColor returns null.
     */
    private final float[] defaultClearColor = {0.0f, 0.0f, 0.0f, 0.0f};
    private final float[] defaultDepthBorder = {1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Loads the arena here because the first _resize finds no framebuffer, skips its
     * destroy-and-reload step, and so never loads it. When this is built off the render thread,
     * resize queues the creation, so the GL objects exist only once that queued call has run.
     */
    public GBuffer(int width, int height, boolean useDepth,@NotNull List<FBOAttachment> attachments) {
        super(-1);
        this.state = GBufferState.builder().build();
        this.width = width;
        this.height = height;
        this.viewWidth = width;
        this.viewHeight = height;
        this.useDepth = useDepth;
        this.stencilEnabled = false;
        this.attachments = attachments;
        this.uniformMemoryArena = new GLMemoryProvider(65536, 3);
        this.uniformMemoryArena.glLoad();
        this.resize(this.width, this.height, false);
    }

    /**
     * Rebuilds at the new size; sampleCount is not used.
     */
    @Override
    public void setupFramebuffer(int width, int height, int sampleCount) {
        this.resize(width, height, false);
    }

    /**
     * Writes the absent sentinels without deleting anything on the GPU. Unlike destroyBuffers, it
     * also resets the depth-buffer id, the color texture id and the vanilla-depth flag.
     */
    @Override
    public void resetObject() {
        this.id = -1;
        this.state.setFrameBufferId(-1);
        this.state.setReadbackPboId(0);
        this.state.setDepthArenaTextureId(0);
        this.state.setDepthBufferId(-1);
        this.state.setColorTextureId(-1);
        this.state.setAttachmentArenaTextureIds(null);
        this.state.setAttachmentBindlessHandles(null);
        this.state.setDepthBindlessHandle(0L);
        this.state.setVanillaDepthAttached(false);
        this.state.setShadowTextureId(-1);
        this.colorDescriptors.clear();
    }

    /**
     * Releases GPU objects in this order: the arena, then the bindless handles made non-resident,
     * then the attachment and depth textures, the readback buffer, the framebuffer and the shadow
     * texture. It only tests the sentinels and leaves the ids in place, so callers such as
     * destroyBuffers must reset them. The argument is ignored.
     */
    @Override
    public void deleteObject(Object object) {
        if (this.uniformMemoryArena != null && this.uniformMemoryArena.glIsLoaded()) {
            this.uniformMemoryArena.glDelete();
        }
        if (this.state.getAttachmentBindlessHandles() != null) {
            for (int i = 0; i < this.state.getAttachmentBindlessHandles().length; i++) {
                if (this.state.getAttachmentBindlessHandles()[i] != 0L) {
                    ARBBindlessTexture.glMakeTextureHandleNonResidentARB(this.state.getAttachmentBindlessHandles()[i]);
                }
            }
        }
        if (this.state.getDepthBindlessHandle() != 0L) {
            ARBBindlessTexture.glMakeTextureHandleNonResidentARB(this.state.getDepthBindlessHandle());
        }
        if (this.state.getAttachmentArenaTextureIds() != null) {
            for (int i = 0; i < this.state.getAttachmentArenaTextureIds().length; i++) {
                if (this.state.getAttachmentArenaTextureIds()[i] != 0) {
                    GL11.glDeleteTextures(this.state.getAttachmentArenaTextureIds()[i]);
                }
            }
        }
        // Only when useDepth is set, matching createBuffers, which makes the depth texture only
        // then.
        if (this.useDepth && this.state.getDepthArenaTextureId() != 0) {
            GL11.glDeleteTextures(this.state.getDepthArenaTextureId());
        }
        if (this.state.getReadbackPboId() != 0) {
            GL15.glDeleteBuffers(this.state.getReadbackPboId());
        }
        if (this.state.getFrameBufferId() > -1) {
            GL30.glDeleteFramebuffers(this.state.getFrameBufferId());
        }
        if (this.state.getShadowTextureId() != -1) {
            GL11.glDeleteTextures(this.state.getShadowTextureId());
        }
        this.colorDescriptors.clear();
    }

    /**
     * Frees GPU objects but leaves every stored id as it was.
     */
    @Override
    public void invalidate() {
        this.deleteObject(null);
    }

    /**
     * No clone is offered; callers always get null.
     */
    @Override
    @Nullable
    public NativeObject createDestructableClone() {
        return null;
    }

    /**
     * Puts the value 3 in the bits from 32 upward and ORs in the id; framebuffer 5, for example,
     * gives 0x300000005.
     */
    @Override
    public long getUniqueId() {
        return 0x300000000L | (long)id;
    }

    /**
     * GL calls must run on the render thread, so from any other thread the rebuild is queued with
     * recordRenderCall and this returns before it happens. isResolution is passed through to
     * createBuffers, which does not read it.
     */
    public void resize(int width, int height, boolean isResolution) {
        if (!RenderSystem.isOnRenderThread()) {
            RenderSystem.recordRenderCall(() -> this._resize(width, height, isResolution));
        }
        else {
            this._resize(width, height, isResolution);
        }
    }

    private void _resize(int width, int height, boolean isResolution) {
        RenderSystem.assertOnRenderThreadOrInit();
        // Leaves depth testing enabled as global GL state after every resize.
        GL11.glEnable(GL11.GL_DEPTH_TEST);

        // On the first call no framebuffer exists (-1), so there is nothing to destroy. Destroying
        // deletes the uniform arena too, so it is loaded again.
        int maxSize = RenderSystem.maxSupportedTextureSize();
        if (this.state.getFrameBufferId() >= 0 && width > 0 && width <= maxSize && height > 0 && height <= maxSize) {
            this.destroyBuffers();
            this.uniformMemoryArena.glLoad();
        }
        // With an out-of-range size the destroy step above is skipped and createBuffers returns at
        // once, so an existing framebuffer keeps its old size and objects.
        this.createBuffers(width, height, isResolution);
        // Leaves the default framebuffer bound; createBuffers uses direct-state-access calls and
        // never binds its own framebuffer.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    /**
     * Unbinds first, deletes through deleteObject, then writes the absent sentinels so a later
     * deleteObject or createBuffers sees no live objects. The cached draw-buffer lists,
     * depth-buffer id and color texture id are left as they were.
     */
    public void destroyBuffers() {
        RenderSystem.assertOnRenderThreadOrInit();
        this.unbindWrite();
        this.unbindRead();
        this.deleteObject(null);
        this.state.setFrameBufferId(-1);
        this.id = -1;
        this.state.setReadbackPboId(0);
        this.state.setDepthArenaTextureId(0);
        this.state.setAttachmentArenaTextureIds(null);
        this.state.setAttachmentBindlessHandles(null);
        this.state.setShadowTextureId(-1);
        this.state.setDepthBindlessHandle(0L);
    }

    /**
     * Names a GL object for debugging tools only when KHR_debug is available; otherwise it does
     * nothing.
     */
    private void labelObject(int type, int obj, String name) {
        if (GL.getCapabilities().GL_KHR_debug) {
            GL43.glObjectLabel(type, obj, name);
        }
    }

    /**
     * Queries the named framebuffer without binding it; any status other than complete throws with
     * the raw GL enum value in the message.
     */
    public void checkStatus() {
        RenderSystem.assertOnRenderThreadOrInit();
        int status = GL45.glCheckNamedFramebufferStatus(this.state.getFrameBufferId(), GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("GL_FRAMEBUFFER status invalid: " + status);
        }
    }

    /**
     * Sizes outside 1 to maxSupportedTextureSize return without touching anything. Otherwise it
     * creates and registers the framebuffer under its new id, the readback buffer, one texture per
     * attachment with a resident bindless handle, and the optional depth texture. It then sets the
     * draw buffers, checks completeness and clears each color attachment. It deletes nothing
     * itself, so callers destroy first.
     */
    public void createBuffers(int width, int height, boolean isResolution) {
        RenderSystem.assertOnRenderThreadOrInit();
        int maxSize = RenderSystem.maxSupportedTextureSize();

        if (width <= 0 || width > maxSize || height <= 0 || height > maxSize) {
            return;
        }

        this.width = width;
        this.height = height;
        this.state.setFrameBufferId(GL45.glCreateFramebuffers());
        this.id = this.state.getFrameBufferId();
        NativeObject.registerObject(this);
        this.state.setReadbackPboId(GL45.glCreateBuffers());
        // Four float channels of four bytes each per pixel, matching the GL_RGBA/GL_FLOAT read in
        // queueAsyncPixelReadback: 1920×1080 gives 2,073,600 × 16 = 33,177,600 bytes. The long
        // cast keeps the product from overflowing int at large sizes.
        GL45.glNamedBufferStorage(this.state.getReadbackPboId(), (long) this.width * this.height * 4 * 4,
                GL30.GL_MAP_READ_BIT | GL44.GL_MAP_PERSISTENT_BIT | GL44.GL_CLIENT_STORAGE_BIT);

        this.state.setAttachmentArenaTextureIds(new int[this.attachments.size()]);
        this.state.setAttachmentBindlessHandles(new long[this.attachments.size()]);

        for (int i = 0; i < this.attachments.size(); i++) {
            FBOAttachment attachment = this.attachments.get(i);
            int textureId = GL45.glCreateTextures(GL11.GL_TEXTURE_2D);

            // apply configures the new texture, then the allocator receives the size packed into
            // one int, with width in the upper 16 bits and height in the lower 16. For example,
            // 1920×1080 packs to 1920<<16 | 1080 = 125,830,200.
            attachment.apply(textureId);
            attachment.getTextureAllocator().accept(textureId, this.width << 16 | (this.height & 0xFFFF));

            this.state.getAttachmentArenaTextureIds()[i] = textureId;
            // The handle is made resident right away and stored at the same index as the texture
            // id; deleteObject makes it non-resident before deleting the texture.
            long bindless = ARBBindlessTexture.glGetTextureHandleARB(textureId);
            ARBBindlessTexture.glMakeTextureHandleResidentARB(bindless);
            this.state.getAttachmentBindlessHandles()[i] = bindless;

            // Attachment i goes to COLOR_ATTACHMENT0 + i, so list order decides which texture each
            // draw buffer writes.
            GL45.glNamedFramebufferTexture(this.state.getFrameBufferId(), GL30.GL_COLOR_ATTACHMENT0 + i, textureId, 0);
        }

        // Depth is a single-level DEPTH_COMPONENT32F texture with nearest filtering, also given a
        // resident bindless handle.
        if (this.useDepth) {
            int depthId = GL45.glCreateTextures(GL11.GL_TEXTURE_2D);
            GL45.glTextureParameteri(depthId, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            GL45.glTextureParameteri(depthId, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            GL45.glTextureStorage2D(depthId, 1, GL30.GL_DEPTH_COMPONENT32F, this.width, this.height);
            this.state.setDepthArenaTextureId(depthId);

            long bindlessDepth = ARBBindlessTexture.glGetTextureHandleARB(depthId);
            ARBBindlessTexture.glMakeTextureHandleResidentARB(bindlessDepth);
            this.state.setDepthBindlessHandle(bindlessDepth);

            GL45.glNamedFramebufferTexture(this.state.getFrameBufferId(), GL30.GL_DEPTH_ATTACHMENT, depthId, 0);
        }

        // Draw buffer i maps to COLOR_ATTACHMENT0 + i; three attachments, for example, give
        // attachments 0, 1 and 2. The list is cached so enableMrtWrite can restore it after
        // disableMrtWrite.
        this.state.setCachedMrtDrawBuffers(new int[this.attachments.size()]);

        for (int i = 0; i < this.attachments.size(); i++) {
            this.state.getCachedMrtDrawBuffers()[i] = GL30.GL_COLOR_ATTACHMENT0 + i;
        }
        GL45.glNamedFramebufferDrawBuffers(this.state.getFrameBufferId(), this.state.getCachedMrtDrawBuffers());
        // Checked after the draw buffers are set, so an incomplete layout throws before the first
        // clear.
        this.checkStatus();

        for (int i = 0; i < this.attachments.size(); i++) {
            GL45.glClearNamedFramebufferfv(this.state.getFrameBufferId(), GL11.GL_COLOR, i, this.attachments.get(i).getClearColor() != null ? this.attachments.get(i).getClearColor() : this.defaultClearColor);
        }
    }

    /**
     * Replaces the texture at COLOR_ATTACHMENT0 + slotIdx with no bounds check. The texture ids
     * and bindless handles in the state still refer to the textures createBuffers made.
     */
    @Override
    public void attachTexture(int slotIdx, int textureId, int level) {
        GL45.glNamedFramebufferTexture(this.state.getFrameBufferId(), GL30.GL_COLOR_ATTACHMENT0 + slotIdx, textureId, level);
    }

    /**
     * The lod argument is ignored; this always binds for writing at full size.
     */
    @Override
    public void bind(int lod) {
        this.bindWrite();
    }

    /**
     * Binds this framebuffer and sets the viewport to its full texture size only while the id
     * names a live framebuffer. Otherwise it binds the default framebuffer 0 and leaves the
     * viewport unchanged.
     */
    public void bindWrite() {
        RenderSystem.assertOnRenderThreadOrInit();
        if (this.state.getFrameBufferId() > -1 && GL30.glIsFramebuffer(this.state.getFrameBufferId())) {
            GL45.glBindFramebuffer(GL30.GL_FRAMEBUFFER, this.state.getFrameBufferId());
            GL11.glViewport(0, 0, this.width, this.height);
        }
        else {
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void unbind() {
        this.unbindWrite();
    }

    /**
     * Off the render thread the unbind is queued, so it may not have taken effect when this
     * returns.
     */
    public void unbindWrite() {
        if (!com.mojang.blaze3d.systems.RenderSystem.isOnRenderThread()) {
            com.mojang.blaze3d.systems.RenderSystem.recordRenderCall(() -> GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0));
        } else {
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Clears only the GL_TEXTURE_2D binding on the currently active texture unit.
     */
    public void unbindRead() {
        com.mojang.blaze3d.systems.RenderSystem.assertOnRenderThreadOrInit();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }

    /**
     * Puts an outside depth texture in the depth slot, replacing the owned one until advanceFrame
     * attaches that again. Id 0 detaches depth and clears the flag that clear checks. This does
     * nothing before the framebuffer exists.
     */
    public void attachVanillaDepth(int depthTextureId) {
        if (this.state.getFrameBufferId() > -1) {
            this.state.setVanillaDepthAttached(depthTextureId != 0);
            this.state.setDepthBufferId(depthTextureId);
            GL45.glNamedFramebufferTexture(this.state.getFrameBufferId(), GL30.GL_DEPTH_ATTACHMENT, depthTextureId, 0);
        }
    }

    /**
     * Runs on the render thread once per frame before drawing. It starts the arena frame and takes
     * the frame index from the first arena. It passes each descriptor the attachment texture at
     * its index and re-attaches the owned depth texture in case attachVanillaDepth swapped it.
     * Finally it records the main color texture and restores all draw buffers.
     */
    public void advanceFrame() {
        RenderSystem.assertOnRenderThread();
        this.uniformMemoryArena.beginFrame();

        if (!this.uniformMemoryArena.getArenas().isEmpty()) {
            this.state.setCurrentFrameIndex(this.uniformMemoryArena.getArenas().get(0).getCurrentFrame());
        }

        for (int i = 0; i < this.colorDescriptors.size(); i++) {
            this.colorDescriptors.get(i).consumeCustomData(this.state.getAttachmentArenaTextureIds()[i]);
        }

        if (this.useDepth && this.state.getDepthArenaTextureId() != 0) {
            GL45.glNamedFramebufferTexture(this.state.getFrameBufferId(), GL30.GL_DEPTH_ATTACHMENT, this.state.getDepthArenaTextureId(), 0);
        }
        // The main color texture is attachment 0, or 0 when there are no attachments or none were
        // made yet, as for a buffer built at zero size.
        this.state.setColorTextureId(this.state.getAttachmentArenaTextureIds() != null && this.state.getAttachmentArenaTextureIds().length > 0 ? this.state.getAttachmentArenaTextureIds()[0] : 0);
        this.enableMrtWrite();
    }

    /**
     * Pairs with advanceFrame: beginFrame is called there and endFrame here.
     */
    public void finalizeFrame() {
        RenderSystem.assertOnRenderThread();
        this.uniformMemoryArena.endFrame();
    }

    /**
     * Forwards size and stride unchanged to the uniform arena.
     */
    @NotNull
    public GLMemorySlice allocateUniformData(int sizeInBytes, int stride) {
        return this.uniformMemoryArena.allocate(sizeInBytes, stride);
    }

    /**
     * Restores the full cached draw-buffer list, including attachment 4 once initShadowPass has
     * appended it.
     */
    public void enableMrtWrite() {
        if (this.state.getFrameBufferId() > -1) {
            GL45.glNamedFramebufferDrawBuffers(this.state.getFrameBufferId(), this.state.getCachedMrtDrawBuffers());
        }
    }

    /**
     * Switches to the single-draw-buffer list cached in the state, as long as the framebuffer
     * exists.
     */
    public void disableMrtWrite() {
        if (this.state.getFrameBufferId() > -1) {
            GL45.glNamedFramebufferDrawBuffers(this.state.getFrameBufferId(), this.state.getCachedSingleDrawBuffer());
        }
    }

    /**
     * Regenerates mip levels for attachment textures 0 to n-1, where n is the descriptor count.
     */
    public void generateMipmaps() {
        RenderSystem.assertOnRenderThread();

        for (int i = 0; i < this.colorDescriptors.size(); i++) {
            GL45.glGenerateTextureMipmap(this.state.getAttachmentArenaTextureIds()[i]);
        }
    }

    /**
     * Binds attachment i to unit startingUnitIndex + i for each descriptor; starting at 3 with two
     * descriptors uses units 3 and 4.
     */
    public void bindAllLayers(int startingUnitIndex) {
        for (int i = 0; i < this.colorDescriptors.size(); i++) {
            GL45.glBindTextureUnit(startingUnitIndex + i, this.state.getAttachmentArenaTextureIds()[i]);
        }
    }

    /**
     * Selects the attachment as read buffer, then reads the whole surface as RGBA floats into the
     * pixel-pack buffer at offset 0. With a pack buffer bound, glReadPixels writes into that
     * buffer instead of client memory. Each call overwrites the previous contents, and the read is
     * skipped while either object is absent.
     */
    public void queueAsyncPixelReadback(int mrtSlotIndex) {
        if (this.state.getFrameBufferId() > -1 && this.state.getReadbackPboId() != 0) {
            GL45.glNamedFramebufferReadBuffer(this.state.getFrameBufferId(), GL30.GL_COLOR_ATTACHMENT0 + mrtSlotIndex);
            GL45.glBindBuffer(GL21.GL_PIXEL_PACK_BUFFER, this.state.getReadbackPboId());
            GL45.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_FLOAT, 0L);
            GL45.glBindBuffer(GL21.GL_PIXEL_PACK_BUFFER, 0);
        }
    }

    /**
     * Copies a width×height rectangle from (srcX, srcY) to (dstX, dstY) with no scaling; mask and
     * filter go straight to glBlitNamedFramebuffer.
     */
    @Override
    public void blitTo(int destFramebufferId, int srcX, int srcY, int dstX, int dstY, int mask, int filter) {
        GL45.glBlitNamedFramebuffer(this.state.getFrameBufferId(), destFramebufferId, srcX, srcY, this.width, this.height, dstX, dstY, this.width, this.height, mask, filter);
    }

    /**
     * Stretches this depth to targetWidth×targetHeight using NEAREST, the only filter GL accepts
     * for depth blits. Skipped if either id is negative.
     */
    public void blitDepthTo(int destFramebufferId, int targetWidth, int targetHeight) {
        if (this.state.getFrameBufferId() > -1 && destFramebufferId > -1) {
            GL45.glBlitNamedFramebuffer(this.state.getFrameBufferId(), destFramebufferId, 0, 0, this.width, this.height, 0, 0, targetWidth, targetHeight, GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
        }
    }

    /**
     * Clears each attachment to its own clear color or transparent black. Depth is cleared to 1.0
     * whenever an owned or vanilla depth texture is attached. The stencil argument is not used.
     */
    public void clear(boolean stencil) {
        RenderSystem.assertOnRenderThreadOrInit();

        for (int i = 0; i < this.attachments.size(); i++) {
            float[] finalColor = attachments.get(i).getClearColor() != null ? attachments.get(i).getClearColor() : this.defaultClearColor;
            GL45.glClearNamedFramebufferfv(this.state.getFrameBufferId(), GL11.GL_COLOR, i, finalColor);
        }
        if (this.state.isVanillaDepthAttached() || this.state.getDepthArenaTextureId() != 0) {
            GL45.glClearNamedFramebufferfv(this.state.getFrameBufferId(), GL11.GL_DEPTH, 0, new float[]{1.0f});
        }
    }

    /**
     * Indices outside 0 to descriptor count - 1 are ignored silently.
     */
    public void bindLayer(int mrtIndex, int textureUnit) {
        if (mrtIndex >= 0 && mrtIndex < this.colorDescriptors.size()) {
            GL45.glBindTextureUnit(textureUnit, this.state.getAttachmentArenaTextureIds()[mrtIndex]);
        }
    }

    /**
     * Does nothing when there is no owned depth texture, for example when useDepth is false; an
     * attached vanilla depth is never bound here.
     */
    public void bindDepth(int textureUnit) {
        if (this.state.getDepthArenaTextureId() != 0) {
            GL45.glBindTextureUnit(textureUnit, this.state.getDepthArenaTextureId());
        }
    }

    /**
     * Adds a single-level R8 texture at the current size as COLOR_ATTACHMENT4 and appends it to
     * the cached draw-buffer list. With four attachments, for example, the list becomes
     * attachments 0 to 4. It needs the framebuffer and list from createBuffers. A rebuild deletes
     * this texture and recreates the list without it, so this must be called again after each
     * resize.
     */
    public void initShadowPass() {
        RenderSystem.assertOnRenderThreadOrInit();
        this.state.setShadowTextureId(GL45.glCreateTextures(GL11.GL_TEXTURE_2D));
        GL45.glTextureParameteri(this.state.getShadowTextureId(), GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL45.glTextureParameteri(this.state.getShadowTextureId(), GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL45.glTextureStorage2D(this.state.getShadowTextureId(), 1, GL30.GL_R8, this.width, this.height);
        GL45.glNamedFramebufferTexture(this.state.getFrameBufferId(), GL30.GL_COLOR_ATTACHMENT4, this.state.getShadowTextureId(), 0);
        int[] newBuffers = new int[this.state.getCachedMrtDrawBuffers().length + 1];
        System.arraycopy(this.state.getCachedMrtDrawBuffers(), 0, newBuffers, 0, this.state.getCachedMrtDrawBuffers().length);
        newBuffers[newBuffers.length - 1] = GL30.GL_COLOR_ATTACHMENT4;
        this.state.setCachedMrtDrawBuffers(newBuffers);
        GL45.glNamedFramebufferDrawBuffers(this.state.getFrameBufferId(), this.state.getCachedMrtDrawBuffers());
    }

    public void bindShadow(int textureUnit) {
        GL45.glBindTextureUnit(textureUnit, this.state.getShadowTextureId());
    }

    public GBufferState getState() {
        return this.state;
    }

    public List<FBOAttachment> getAttachments() {
        return this.attachments;
    }

    public List<FBOTextureDescriptor> getColorDescriptors() {
        return this.colorDescriptors;
    }

    public GLMemoryProvider getUniformMemoryArena() {
        return this.uniformMemoryArena;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public boolean isUseDepth() {
        return this.useDepth;
    }

    public boolean isStencilEnabled() {
        return this.stencilEnabled;
    }

    public float[] getDefaultClearColor() {
        return this.defaultClearColor;
    }

    public float[] getDefaultDepthBorder() {
        return this.defaultDepthBorder;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setUseDepth(boolean useDepth) {
        this.useDepth = useDepth;
    }

    public void setStencilEnabled(boolean stencilEnabled) {
        this.stencilEnabled = stencilEnabled;
    }
}
