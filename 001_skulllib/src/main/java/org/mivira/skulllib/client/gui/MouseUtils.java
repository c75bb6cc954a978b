/*
 * Casts a ray from the camera through the current mouse position and returns the point it hits, if
 * any. getMouseWorldPos maps the mouse coordinates into the range -1 to 1 using two window values
 * and turns them into a direction from the camera scaled by reach. It then clips that segment
 * against block outlines, with fluids ignored. The Minecraft instance and the mouse handler are
 * read once, when the class loads.
 */
package org.mivira.skulllib.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class MouseUtils {
    private static final Minecraft mc = Minecraft.m_91087_();
    private static final MouseHandler mouse = mc.f_91067_;

    public @NotNull
    static Vec2 getMousePos() {
        return new Vec2((float) mouse.m_91589_(), (float) mouse.m_91594_());
    }

    public static @Nullable Vec3 getMouseWorldPos(final double reach) {
        final Window window = mc.m_91268_();

        // Returns null before any ray cast when m_91104_() is true, when f_91080_ is set, or when
        // f_91074_ or f_91073_ is null, since the clip below uses both.
        if (mc.m_91104_() || mc.f_91080_ != null ||
                mc.f_91074_ == null || mc.f_91073_ == null) return null;

        final Vec2 pos = getMousePos();

        // Example: with window values 960 and 540 and the mouse at (480, 270), x is 2*480/960 - 1
        // = 0 and y is 1 - 2*270/540 = 0; (0, 0) gives x = -1 and y = 1, because y is flipped.
        final float x = (2.0f * pos.f_82470_) / window.m_85441_() - 1.0f;
        final float y = 1.0f - (2.0f * pos.f_82471_) / window.m_85442_();

        final Camera cam = mc.f_91063_.m_109153_();
        final Vec3 start = cam.m_90583_();

        final Vec3 dir = cam.m_167684_().m_167695_(x, y)
                .m_82541_()
                .m_82490_(reach);
        final Vec3 end = start.m_82549_(dir);

        final HitResult hit = mc.f_91073_.m_45547_(new ClipContext(start, end, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, mc.f_91074_));

        return (hit.m_6662_() == HitResult.Type.MISS)
                ? null :
                hit.m_82450_();
    }

    private MouseUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
