package org.mivira.skulllib.client.camera.roll;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton camera roll manager. Modifies the player's camera roll based on
 * the yaw change of the mob the player is riding.
 * This creates a "tilt" effect when the mount turns.
 */
@OnlyIn(Dist.CLIENT)
public class RollCam {

    // -- Fields ------------------------------------------------------------------------------------------------------

    /** Global singleton instance */
    public static final RollCam INSTANCE = new RollCam();

    // Current camera roll angle (smoothed)
    private float currentRoll = 0f;

    // Target camera roll angle before smoothing
    private float targetRoll = 0f;

    // Registered roll configs for supported entities
    private final List<RollData> rolls = new ArrayList<>();

    // -- Public API --------------------------------------------------------------------------------------------------

    /**
     * Registers new camera roll data for a specific entity type.
     *
     * @param data The roll configuration to add.
     * @return This instance for chaining.
     */
    @NotNull
    public RollCam addCameraRoll(@NotNull RollData data) {
        // Duplicate entries for one entity type are all kept, but get returns the earliest, so
        // registering the same type again does not replace its settings.
        rolls.add(data);
        return this;
    }

    /**
     * Retrieves the registered {@link RollData} for a given entity type.
     *
     * @param type The entity type to query.
     * @return The associated {@link RollData}, or null if not registered.
     */
    @Nullable
    public RollData get(@NotNull EntityType<?> type) {
        // Linear scan that compares types by identity. The camera handler calls this on every
        // event while riding, and treats null as "ease back to zero".
        return rolls.stream()
                .filter(d -> d.type() == type)
                .findFirst()
                .orElse(null);
    }

    /**
     * @return The current interpolated roll angle in degrees.
     */
    public float getCurrentRoll() {
        // This is only this class's own offset. The handler adds it to the roll the event already
        // carries and does not replace that roll.
        return currentRoll;
    }

    /**
     * @return The target roll angle in degrees before smoothing.
     */
    public float getTargetRoll() {
        // Holds the last clamped value and changes only while the ridden mob has data. Example: a
        // rotation difference of 5 with power 2 and maxAngle 15 gives 10, while a difference of 20
        // clamps to 15.
        return targetRoll;
    }

    /**
     * @return The list of all registered camera roll configurations.
     */
    public List<RollData> getRolls() {
        // Returns the backing list itself, so entries added through it are found by get.
        return rolls;
    }

    // -- Event Subscriber --------------------------------------------------------------------------------------------

    /**
     * Client-side event listener for camera angle computation.
     * This is responsible for injecting roll angle modifications into the game's camera system.
     */
    @Mod.EventBusSubscriber(
            modid = "skulllib",
            bus = Mod.EventBusSubscriber.Bus.FORGE,
            value = Dist.CLIENT
    )
    private static final class Events {

        // Easy access to singleton and Minecraft client
        private static final RollCam rollCam = INSTANCE;
        /**
         * Resolved once, when Events is first initialised, and reused for every event.
         */
        private static final Minecraft mc    = Minecraft.m_91087_();

        /**
         * Prevent instantiation of the inner event handler class.
         */
        private Events(RollCam owner) {
            this.owner = owner;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        final RollCam owner;

        /**
         * Called when the client computes camera angles. This method applies automatic camera tilt
         * based on entity yaw difference (current vs previous).
         *
         * @param event The camera angle computation event.
         */
        @SubscribeEvent
        public static void onComputeCameraAngles(ViewportEvent.@NotNull ComputeCameraAngles event) {

            // Skip modification if game is paused
            if (mc.m_91104_()) return;

            // Base roll computed by the game
            float roll = event.getRoll();

            // Only apply roll if player is riding a mob
            if (event.getCamera().m_90592_() instanceof Player player && player.m_20159_() &&
                    player.m_20201_() instanceof Mob mob)
            {

                // Attempt to retrieve custom roll configuration for the riding entity type
                var data = INSTANCE.get(mob.m_6095_());

                // Apply tilt if data exists, otherwise gradually return to 0
                if (data != null) {
                    // Calculate and clamp target tilt based on yaw change
                    rollCam.targetRoll = Math.max(
                            -data.maxAngle(),
                            Math.min(
                                    data.maxAngle(),
                                    (mob.f_19859_ - mob.m_146908_()) * data.power()
                            )
                    );

                    // Smoothly interpolate to the target roll (lerp: 10%)
                    rollCam.currentRoll += (rollCam.targetRoll - rollCam.currentRoll) * 0.1f;

                    // Apply final roll angle
                    event.setRoll(roll + rollCam.currentRoll);
                } else {
                    // No data? Gently lerp back to zero roll (~7%)
                    rollCam.currentRoll += (0 - rollCam.currentRoll) * 0.07f;
                    // Decays by 7% per event, so a roll of 10 becomes 9.3, then about 8.65, and
                    // about 52% is left after nine events. When the player is not riding a Mob,
                    // none of this runs: the event roll is left alone, and currentRoll keeps its
                    // value until the next ride.
                    event.setRoll(roll + rollCam.currentRoll);
                }
            }
        }
    }
}
