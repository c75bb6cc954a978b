package org.mivira.skulllib.client.camera.riding.zoom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.SmoothValue;

/**
 * Handles mouse-wheel-based zoom control while riding various mobs.
 * <p>
 * Features:
 * <ul>
 *     <li>Custom zoom limits per mob type</li>
 *     <li>
 *         Smooth transitions between zoom levels
 *         (no {@link net.minecraft.client.CameraType} changes)
 *     </li>
 *     <li>Automatic reset when not riding a {@link LivingEntity}</li>
 *     <li>Disabled while the camera is in first-person view</li>
 * </ul>
 * <p>
 * This class is **client-side only**, and cannot be instantiated.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MobRidingZoom {
    /**
     * Keyed by entity type. Registering the same type again replaces its earlier provider.
     */
    private static final Map<EntityType<?>, Function<LivingEntity, Float>> CONFIGS = new HashMap<>();
    /** Smooth interpolation for zoom transitions. */
    public static final SmoothValue cameraZoom = new SmoothValue(0f, 0.25f);

    /**
     * Scroll-driven target offset. Only onMouseScroll changes it, and only by the -3 and
     * getZoom(...) bounds passed with it. cameraZoom eases toward this value.
     */
    private static float targetZoomOffset = 0f;
    private static boolean enabled = true;

    static final Minecraft mc = Minecraft.m_91087_();

    @SubscribeEvent
    public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) {
        // Runs only in the END phase and only while mc.f_91074_ is non-null. Otherwise zoom state
        // is left as it was.
        if (event.phase == TickEvent.Phase.END && mc.f_91074_ != null) {
            // instanceof is also false when m_20202_() returns null. Being disabled, an m_20202_()
            // result that is not a LivingEntity, or a true m_90612_() check all clear the zoom.
            if (!enabled || !(mc.f_91074_.m_20202_() instanceof LivingEntity) || mc.f_91066_.m_92176_().m_90612_()) {
                targetZoomOffset = 0f;
                cameraZoom.setTarget(0f);
                // reset follows setTarget so the smoothed value is cleared along with the target.
                // No old offset carries over to the next ride.
                cameraZoom.reset(0f);
                return;
            }

            // Re-applied every tick, so cameraZoom keeps following targetZoomOffset.
            cameraZoom.setTarget(targetZoomOffset);
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.@NotNull MouseScrollingEvent event) {
        if (!enabled || mc.f_91074_ == null) return;

        // Scroll is consumed only while m_20202_() is a LivingEntity. Otherwise the event is left
        // uncanceled.
        if (mc.f_91074_.m_20202_() instanceof LivingEntity living) {
            if (mc.f_91066_.m_92176_().m_90612_()) return;

            double scroll = event.getScrollDelta();
            if (scroll != 0) {
                // A positive delta lowers the offset. For example, offset 2 with delta 1 gives 1.
                // Types with no registered provider use 10 as the upper bound.
                targetZoomOffset = Mth.m_14036_(
                        targetZoomOffset - (float) scroll,
                        -3f,
                        getZoom(living, 10f)
                );

                cameraZoom.setTarget(targetZoomOffset);
                // Cancelled whenever the delta is nonzero, even when the offset is already at a
                // bound.
                event.setCanceled(true);
            }
        }
    }

    /**
     * Registers a custom zoom limit for a specific entity type.
     *
     * @param type         entity type
     * @param zoomProvider function returning max zoom for that entity instance
     * @param <T>          entity type
     */
    @SuppressWarnings("unchecked")
    public static <T extends LivingEntity> void register(@NotNull EntityType<T> type,
                                                         @NotNull Function<T, Float> zoomProvider) {
        // The unchecked cast holds because getZoom applies the function only to an entity whose
        // m_6095_() is this key.
        CONFIGS.put(type, entity -> zoomProvider.apply((T) entity));
    }

    /**
     * Gets the zoom limit for a given mob.
     *
     * @param living living entity
     * @param defaultVal fallback max zoom
     * @return zoom limit
     */
    public static float getZoom(@NotNull LivingEntity living, float defaultVal) {
        // The provider returns Float. A null result throws NullPointerException when it is unboxed
        // to float.
        return CONFIGS.containsKey(living.m_6095_())
                ? CONFIGS.get(living.m_6095_()).apply(living)
                : defaultVal;
    }

    /**
     * Gets the smooth zoom offset to apply in the renderer.
     *
     * @param partialTicks interpolation factor
     * @return smoothed zoom value
     */
    public static double getSmoothZoom(float partialTicks) {
        return cameraZoom.get(partialTicks);
    }

    /**
     * Throws so an instance can't be created through reflection either.
     */
    private MobRidingZoom() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Enables or disables riding-based zoom for the local player.
     *
     * @param enabled whether riding zoom should be active
     */
    public static void setEnabled(boolean enabled) {
        // Scroll handling stops at once. The zoom is cleared at the next client tick's END phase.
        MobRidingZoom.enabled = enabled;
    }

    /**
     * Checks whether riding-based zoom is currently enabled.
     *
     * @return true if riding zoom is active
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
