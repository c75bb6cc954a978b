/*
 * Keeps the registered cursor handles and, after each screen render, updates them, picks the
 * active one and draws their textures at the mouse. The Forge handler runs updateCursors before
 * drawing, so every applied flag matches its condition first. updateCursors takes the last applied
 * handle in registration order and switches the GLFW input mode between hidden and normal to suit
 * it. All state lives in the single INSTANCE; handles join the list through create and leave it
 * through CursorHandle.close.
 */
package org.mivira.skulllib.client.gui.cursor;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.render.GLDebugUtils;
import org.mivira.skulllib.math.geometry.Position;
import org.mivira.skulllib.math.geometry.Scale;

@Slf4j
@OnlyIn(Dist.CLIENT)
public final class Cursors {
    public static final Cursors INSTANCE = new Cursors();

    public final Minecraft mc = Minecraft.m_91087_();
    public static final ResourceLocation DEFAULT_LOCATION = SkullLIB.RESOURCE.gui("cursor");
    /**
     * The window, and the value passed to GLFW as its handle, are read once when INSTANCE is
     * built; later changes to mc's window are not seen.
     */
    public final Window window = mc.m_91268_();
    public final long handle = window.m_85439_();
    private final List<CursorHandle> handles = new ArrayList<>();
    private @Nullable CursorHandle activeCursor = null;

    public static final boolean DEBUG = false;

    /**
     * Records the last mode this class set; changes made to the input mode elsewhere are not
     * reflected here.
     */
    public boolean cursorHidden = false;

    /**
     * The handle stays registered until it is closed.
     */
    @NotNull
    @Contract("_ -> new")
    public CursorHandle create(final CursorSettings.@NotNull CursorSettingsBuilder builder) {
        // The builder is built here, so later changes to it do not reach this handle.
        final CursorHandle handle = new CursorHandle(builder.build());
        handles.add(handle);
        return handle;
    }

    private void updateCursors() {
        // peek runs update on every handle because reduce consumes the whole stream, and reduce
        // keeps the last applied one. Example: with A applied, B not and C applied, active is C.
        final CursorHandle active = handles.stream()
                                           .peek(CursorHandle::update)
                                           .filter(CursorHandle::isApplied)
                                           .reduce((a, b) -> b)//choose the latest one
                                           .orElse(null);

        // The cursor mode changes when the active handle changes, or when a hiding handle finds the
        // cursor shown again. No active handle, or one without hideSystemCursor, restores the
        // normal cursor.
        if (active != activeCursor || (active != null && active.getSettings().isHideSystemCursor()
                && GLFW.glfwGetInputMode(handle, GLFW.GLFW_CURSOR) != GLFW.GLFW_CURSOR_HIDDEN)) {
            if (active != null && active.getSettings().isHideSystemCursor()) {
                hideSystemCursor();
            } else {
                restoreSystemCursor();
            }
            // activeCursor changes only here or through setActiveCursor; setting it from outside
            // changes what the next update compares against.
            activeCursor = active;
        }
    }

    public void hideSystemCursor() {
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
        cursorHidden = true;
    }


    public void restoreSystemCursor() {
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
        cursorHidden = false;
    }

    public List<CursorHandle> getHandles() {return handles;}

    public Cursors setActiveCursor(final @Nullable CursorHandle activeCursor) {
        this.activeCursor = activeCursor;
        return this;
    }

    public @Nullable CursorHandle getActiveCursor() {return activeCursor;}

    /**
     * Forge registers the static handler on the FORGE event bus for the skulllib mod id.
     */
    @Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE,
            modid = "skulllib")
    private static final class Events {
        final Cursors cursors;

        @SubscribeEvent
        public static void onScreenRenderPost(final ScreenEvent.Render.@NotNull Post event) {
            final Cursors cursor = Cursors.INSTANCE;
            cursor.updateCursors();

            final GuiGraphics graphics = event.getGuiGraphics();
            // width and height bound the GLFW cursor position; the other two window values below
            // are divided by them to scale it.
            final int width = cursor.window.m_85443_();
            final int height = cursor.window.m_85444_();


            // Every applied handle draws, not just the active one, in list order; handles without
            // a texture are skipped.
            cursor.getHandles().stream().filter(CursorHandle::isApplied)
                  .forEach(handle -> {
                      final CursorSettings cfg = handle.getSettings();
                      final ResourceLocation tex = cfg.getTexture();
                      if (tex == null) return;
                      RenderSystem.assertOnRenderThread();
                      GLDebugUtils.guiDebugMarker("Cursor Render", () -> {
                          final double[] xPos, yPos;
                          xPos = new double[1];
                          yPos = new double[1];
                          GLFW.glfwGetCursorPos(cursor.handle, xPos, yPos);
                          final double mouseX = xPos[0];
                          final double mouseY = yPos[0];

                          // A position outside 0..width by 0..height draws nothing for this
                          // handle.
                          if (mouseX < 0 || mouseY < 0 || mouseX > width || mouseY > height) return;


                          // Example: with m_85445_() at 960 and width at 1920, scaleX is 0.5, so a
                          // cursor at x 800 maps to 400, and a hotspot x of 8 gives a draw x of
                          // 392.
                          final double scaleX = (double) cursor.window.m_85445_() / width;
                          final double scaleY = (double) cursor.window.m_85446_() / height;

                          final Scale scale = cfg.getScale();
                          final Position hot = cfg.getHotspot();
                          final boolean depth = cfg.isUseDepth();

                          // Unless useDepth is set, the depth test is off for the draw and
                          // switched on again afterwards, whatever its earlier state.
                          if (!depth) {
                              RenderSystem.disableDepthTest();
                          }

                          graphics.m_280163_(tex,
                                  (int)(mouseX * scaleX) - hot.getX(), (int)(mouseY * scaleY) - hot.getY(),
                                  0.0f, 0.0f,
                                  scale.getWidth(), scale.getHeight(),
                                  scale.getWidth(), scale.getHeight());

                          if (!depth) {
                              RenderSystem.enableDepthTest();
                          }

                          GLDebugUtils.checkGLError("Cursor Render");
                      });
                  });
        }

        private Events(Cursors cursors) {
            this.cursors = cursors;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    private Cursors() {}


}
