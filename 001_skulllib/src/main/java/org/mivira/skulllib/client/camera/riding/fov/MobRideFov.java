package org.mivira.skulllib.client.camera.riding.fov;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.SmoothValue;

/**
 * Client-side utility class that manages dynamic field-of-view (FoV) modifications for entities that the player is riding.
 * <p>
 * Allows registering custom FoV providers per {@link EntityType}, and automatically applies smooth transitions
 * when sprinting on a valid mount.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MobRideFov {

    /**
     * One provider per entity type, keyed by the type the supplier returned at registration time.
     * A later registration for the same type replaces the earlier one.
     */
    private static final Map<EntityType<?>, Function<LivingEntity, Float>> CONFIGS = new HashMap<>();

    /**
     * FoV offset added while sprinting (the mount's provider, 10° by default, when sprinting, 0°
     * otherwise).
     */
    public static final SmoothValue sprintFov = new SmoothValue(0f, 1.5f, 0f, Float.MAX_VALUE);

    private static boolean enabled = true;

    /**
     * Applies the sprint FoV offset to the game's field of view.
     *
     * @param event the FoV computation event fired before rendering
     */
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.@NotNull ComputeFov event) {
        // Keep this condition in step with onClientTick. m_90612_() here is the value that
        // MobRidingCameraManager passes as firstPerson, so the offset applies only when it is
        // false.
        if (enabled && mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof LivingEntity
                && !mc.f_91066_.m_92176_().m_90612_()) {

            float modifier = sprintFov.get(mc.getPartialTick());
            // Only positive offsets change the FoV, so a smoothed value of zero leaves the event's
            // FoV untouched.
            if (modifier > 0) {
                event.setFOV(event.getFOV() + modifier);
            }
        }
    }

    /**
     * Updates the smooth sprint FoV target based on whether the player is sprinting on a mount.
     *
     * @param event the client tick event fired at the end of each tick
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && mc.f_91074_ != null) {
            if (enabled && mc.f_91074_.m_20202_() instanceof LivingEntity entity && !mc.f_91066_.m_92176_().m_90612_()) {
                // The target is the mount's provider value (10 degrees without one) while the ridden
                // LivingEntity reports m_20142_() true, and 0 otherwise.
                sprintFov.setTarget(entity.m_20142_() ? getFov(entity, 10f) : 0f);
            } else {
                // When the feature is disabled, there is no LivingEntity mount, or m_90612_() is
                // true, the target drops to 0 so the offset does not stay raised.
                sprintFov.setTarget(0f);
            }
        }
    }

    /**
     * Registers a custom field-of-view offset provider for the specified entity type. Its value is added to
     * the field of view while the ridden entity sprints.
     * <p>
     * If a provider is already registered for the given type, the new provider will overwrite the existing one.
     * <p>
     * Usage example:
     * <pre>{@code
     * MobRideFov.register(MyEntities.COOL_MOUNT, frog -> {
     *     return frog.isInWaterOrBubble() ? 20f : 5f;
     * });
     * }</pre>
     *
     * @param typeSupplier   the supplier of the entity type (typically from a {@link net.minecraftforge.registries.RegistryObject})
     * @param fovProvider    a function that returns the FoV offset in degrees for the given entity
     * @param <T>            the type of {@link LivingEntity} this provider handles
     */
    public static <T extends LivingEntity> void register(
            @NotNull final Supplier<EntityType<T>> typeSupplier,
            @NotNull final Function<T, Float> fovProvider
    ) {
        // The supplier is called now, so its entity type must already exist. The cast holds only
        // because getFov looks providers up by the entity's own m_6095_() value.
        CONFIGS.put(typeSupplier.get(), e -> fovProvider.apply((T) e));
    }

    /**
     * Returns the field-of-view offset in degrees added while the given ridden entity sprints.
     * <p>
     * If no custom provider is registered for the entity's type, returns the provided default value.
     *
     * @param entity       the entity the player is currently riding
     * @param defaultFov   the fallback offset to use if no provider is found
     * @return the field-of-view offset in degrees
     */
    public static float getFov(final LivingEntity entity, final float defaultFov) {
        // The provider runs on every call. defaultFov is returned only when no entry exists for
        // the type.
        return CONFIGS.containsKey(entity.m_6095_()) ? CONFIGS.get(entity.m_6095_()).apply(entity) : defaultFov;
    }

    /**
     * Throws to prevent instantiation.
     */
    private MobRideFov() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Resolved once when the class loads, so Minecraft.m_91087_() must be usable by then.
     */
    static final Minecraft mc = Minecraft.m_91087_();

    /**
     * Enables or disables the dynamic FoV system.
     *
     * @param enabled whether dynamic FoV should be active
     */
    public static void setEnabled(final boolean enabled) {
        MobRideFov.enabled = enabled;
    }

    /**
     * Checks whether the dynamic FoV system is enabled.
     *
     * @return {@code true} if enabled, {@code false} otherwise
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
