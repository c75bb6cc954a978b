package org.mivira.skulllib.client.gui.overlay;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.codec.StreamCodec;

/**
 * One overlay shown by {@link OverlayManager}: a texture stretched over the whole screen for a
 * number of ticks, faded by its {@link OverlayAnimation}.
 */
public class OverlayInstance {

    private final ResourceLocation texture;

    private int remainingTicks;

    private final OverlayAnimation animation;

    /**
     * Counts the lifetime down, then lets the animation react to the new count. For example, a
     * 100-tick overlay fading out over 20 ticks from 20 remaining ticks is gone on its 100th tick.
     */
    public void tick() {
        if (remainingTicks > 0) {
            remainingTicks--;
        }
        animation.tick(this);
    }

    /**
     * A sleeping overlay is not shown yet, and a dead one never again.
     */
    public void render(@NotNull GuiGraphics graphics, float partialTick) {
        OverlayAnimation.AnimationState state = animation.state();
        if (state == OverlayAnimation.AnimationState.SLEEP || state == OverlayAnimation.AnimationState.DEAD) {
            return;
        }
        Window window = Minecraft.m_91087_().m_91268_();
        int width = window.m_85445_();
        int height = window.m_85446_();
        // Blending must be on for the animation's alpha to fade the texture.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280168_().m_85836_();
        animation.apply(graphics.m_280168_(), partialTick);
        // The texture size is the screen size, so the whole texture is stretched over the screen.
        graphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, width, height, width, height);
        animation.cleanup();
        graphics.m_280168_().m_85849_();
    }

    public boolean isDead() {
        return animation.state() == OverlayAnimation.AnimationState.DEAD;
    }

    public int remainingTicks() {
        return remainingTicks;
    }

    // The encoder and decoder must handle the fields in exactly the same order.
    public static final StreamCodec<FriendlyByteBuf, OverlayInstance> STREAM_CODEC = StreamCodec.of((buf, overlay) -> {
        buf.m_130085_(overlay.texture);
        buf.writeInt(overlay.remainingTicks);
        OverlayAnimation.STREAM_CODEC.encode(buf, overlay.animation);
    }, buf -> new OverlayInstance(buf.m_130281_(), buf.readInt(), OverlayAnimation.STREAM_CODEC.decode(buf)));

    public OverlayInstance(
            @NotNull ResourceLocation texture,
            int ticks,
            @NotNull OverlayAnimation animation
    ) {
        this.texture = texture;
        this.remainingTicks = ticks;
        this.animation = animation;
    }

}
