package org.mivira.skulllib.client.camera.riding.modifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages client-side camera behavior while the player is riding entities.
 *
 * <p>This manager allows different entity types to define custom camera behavior
 * by registering {@link IRidingCameraModifier} instances. It listens for camera
 * angle changes and client ticks to apply or reset camera logic per entity.</p>
 *
 * <p>Use {@link #register(EntityType, IRidingCameraModifier)} to configure behavior
 * per entity type and {@link #get(EntityType)} to look it up.</p>
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MobRidingCameraManager {

    /**
     * Static instance of the manager (singleton).
     */
    public static final MobRidingCameraManager INSTANCE = new MobRidingCameraManager();

    /**
     * Map of entity types to their camera modifiers.
     */
    private final Map<EntityType<?>, IRidingCameraModifier<?>> MODIFIERS = new HashMap<>();

    /**
     * Tracks the last ridden entity to detect changes.
     */
    private @Nullable Entity lastVehicle = null;

    /**
     * Retrieves the registered camera modifier for the given entity type.
     *
     * @param type The EntityType to check.
     * @param <T>  Type of LivingEntity.
     * @return An Optional containing the modifier, if present.
     */
    @NotNull
    public <T extends LivingEntity> Optional<IRidingCameraModifier<T>> get(@NotNull EntityType<?> type) {
        // The unchecked cast holds because register pairs each EntityType<T> with an
        // IRidingCameraModifier<T>. Returns empty for unregistered types.
        return Optional.ofNullable((IRidingCameraModifier<T>) MODIFIERS.get(type));
    }

    /**
     * Handles camera angle changes, applying custom logic if the player is riding a configured entity.
     *
     * @param event The camera angle computation event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onComputeCameraAngles(ViewportEvent.@NotNull ComputeCameraAngles event) {
        final Minecraft mc = INSTANCE.mc;

        // Nothing runs while mc.f_91074_ is null or m_91104_() is true, so modifier state is not
        // advanced then.
        if (mc.f_91074_ == null || mc.m_91104_()) return;
        if (mc.f_91074_.m_20202_() instanceof LivingEntity vehicle) {
            // Only LivingEntity vehicles with a registered modifier are changed. All other cases
            // leave the event as it is.
            INSTANCE.get(vehicle.m_6095_()).ifPresent(modifier ->
                    modifier.computeCameraAngles(
                            event,
                            event.getCamera(),
                            mc.f_91074_,
                            vehicle,
                            (float) event.getPartialTick(),
                            mc.f_91066_.m_92176_().m_90612_()
                    )
            );
        }
    }

    /**
     * Handles client tick updates: resets the previous vehicle's modifier when the ridden entity changes
     * and ticks the modifier of the current one.
     *
     * @param event The client tick event.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) {
        final Minecraft mc = INSTANCE.mc;

        // Acts only in the END phase, so each modifier ticks once per client tick.
        if (event.phase != TickEvent.Phase.END || mc.f_91074_ == null || mc.m_91104_()) return;
        final Entity vehicle = mc.f_91074_.m_20202_();

        // This is a reference comparison. Dismounting (null) and switching mounts both count as a
        // change. Modifiers are shared per type, so switching between two mounts of one type still
        // resets that shared modifier before the new mount ticks.
        if (vehicle != INSTANCE.lastVehicle) {
            if (INSTANCE.lastVehicle instanceof LivingEntity lastLiving) {
                INSTANCE.get(lastLiving.m_6095_()).ifPresent(IRidingCameraModifier::onReset);
            }
            // Updated after the reset, so the old vehicle is reset exactly once.
            INSTANCE.lastVehicle = vehicle;
        }

        if (vehicle instanceof LivingEntity vehicle_) {
            INSTANCE.get(vehicle_.m_6095_()).ifPresent(modifier -> modifier.onClientTick(mc.f_91074_, vehicle_));
        }
    }

    /**
     * Registers a camera modifier for a specific entity type.
     *
     * @param type     EntityType to register.
     * @param modifier IRidingCameraModifier to apply.
     * @param <T>      LivingEntity type.
     */
    public <T extends LivingEntity> void register(@NotNull EntityType<T> type, @NotNull IRidingCameraModifier<T> modifier) {
        // Replaces any modifier already stored for this type. One instance serves every entity of
        // the type.
        MODIFIERS.put(type, modifier);
    }

    /**
     * Set when INSTANCE is constructed, during class initialisation.
     */
    final Minecraft mc = Minecraft.m_91087_();
}
