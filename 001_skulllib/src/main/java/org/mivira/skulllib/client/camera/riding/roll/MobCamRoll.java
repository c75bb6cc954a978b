package org.mivira.skulllib.client.camera.riding.roll;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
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
 * Single shared instance. The nested Events listeners read and write its fields directly.
 */
@SuppressWarnings("unused")
@OnlyIn(Dist.CLIENT)
public class MobCamRoll {

    /**
     * Singleton instance.
     */
    public static final MobCamRoll INSTANCE = new MobCamRoll();

    /**
     * Interpolated current roll value.
     */
    private float currentRoll = 0;

    /**
     * Target roll value derived from mount turning speed.
     */
    private float targetRoll = 0;

    /**
     * When false, camera roll effect is disabled.
     */
    private boolean enabled = true;

    /**
     * Registered entities and their roll data.
     */
    private final List<RollData> rolls = new ArrayList<>();

    /**
     * Registers a new roll data configuration.
     *
     * @param data the roll configuration.
     * @return this instance for chaining.
     */
    @NotNull
    public MobCamRoll addCameraRoll(@NotNull RollData data) {
        // Duplicates are accepted, but get returns the first match, so a later entry for the same
        // type never applies.
        rolls.add(data);
        return this;
    }

    /**
     * Finds roll data by entity type.
     *
     * @param type the entity type.
     * @return matching RollData or null.
     */
    @Nullable
    public RollData get(@NotNull EntityType<?> type) {
        // Linear scan on every call. Returns null when no entry matches the type.
        return rolls.stream()
                .filter(data -> data.type() == type)
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns current interpolated camera roll.
     *
     * @return camera roll angle in degrees.
     */
    public float getCurrentRoll() {
        return currentRoll;
    }

    /**
     * Returns target roll before smoothing.
     *
     * @return target roll angle in degrees.
     */
    public float getTargetRoll() {
        return targetRoll;
    }

    /**
     * Returns the live list, so changes to it affect later lookups.
     */
    public List<RollData> getRolls() {
        return rolls;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Internal event listeners for camera roll logic.
     */
    @SuppressWarnings("InnerClassMayBeStatic")
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {

        private Events(MobCamRoll mobCamRoll) {
            this.mobCamRoll = mobCamRoll;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        final MobCamRoll mobCamRoll;
        static final Minecraft mc = Minecraft.m_91087_();
        private static final MobCamRoll rollCam = MobCamRoll.INSTANCE;

        /**
         * Updates camera roll based on turning input while riding a mob.
         *
         * @param event camera event to modify.
         */
        @SubscribeEvent
        public static void onComputeCameraAngles(ViewportEvent.@NotNull ComputeCameraAngles event) {
            // While disabled or while m_91104_() is true, the event roll is left alone and
            // currentRoll stays frozen.
            if (!rollCam.enabled || mc.m_91104_()) return;
            float roll = event.getRoll();

            // Roll changes only when the camera entity is a Player with m_20159_() true whose
            // m_20201_() is a Mob. Otherwise currentRoll is neither updated nor applied.
            if (event.getCamera().m_90592_() instanceof Player player
                    && player.m_20159_()
                    && player.m_20201_() instanceof Mob mob) {

                RollData data = INSTANCE.get(mob.m_6095_());
                if (data != null) {
                    // The scaled turn difference is clamped to plus or minus maxAngle. For
                    // example, if m_14177_ yields 5 and power is 2, the product 10 is clamped to a
                    // maxAngle of 8.
                    rollCam.targetRoll = Math.max(-data.maxAngle(), Math.min(data.maxAngle(), Mth.m_14177_(mob.f_19859_ - mob.m_146908_()) * data.power()));
                    // Each event closes 10% of the gap. For example, with currentRoll 0 and target
                    // 8, currentRoll becomes 0.8.
                    rollCam.currentRoll += (rollCam.targetRoll - rollCam.currentRoll) * 0.1f;
                    event.setRoll(roll + rollCam.currentRoll);
                } else {
                    // A mount without RollData lets the roll decay toward 0 by 7% per event, so it
                    // does not snap back.
                    rollCam.currentRoll += (0 - rollCam.currentRoll) * 0.07f;
                    event.setRoll(roll + rollCam.currentRoll);
                }
            }
        }
    }
}
