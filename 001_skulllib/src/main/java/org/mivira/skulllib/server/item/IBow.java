package org.mivira.skulllib.server.item;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

/**
 * A functional interface for creating custom bow items.
 * <p>
 * Items that implement this interface can modify the FOV zoom that occurs
 * while the player is using them.
 */
@FunctionalInterface
public interface IBow {

    /**
     * Decides whether or not we should modify the FOV of the screen when the
     * player is using this item.
     *
     * @return true to modify the FOV, false to revert to default behavior
     */
    boolean hasFOVChange();

    /**
     * Gets the FOV multiplier to apply while the player is using this bow.
     *
     * @param player   the player aiming with the bow
     * @param progress the draw progress, between 0 and 1
     * @return the multiplier to use
     */
    default float getFovMultiplier(final @NotNull Player player, final float progress) {
        // The same multiplier applies at every draw progress. With progress 1 the FOV modifier
        // becomes 0.85 of its incoming value.
        return 0.15F;
    }

    /**
     * Gets the use duration for this bow. This method is used to calculate
     * the progress of the draw.
     * <p>
     * By default, this method returns <code>20</code>.
     *
     * @return the use duration, in ticks, that this bow requires
     */
    default int getUseDuration() {
        // Draw progress is elapsed use ticks divided by this value. A value of 0 divides a float
        // by zero, giving Infinity (capped to 1) or NaN.
        return 20;
    }

    /**
     * If true the computed FOV change will be adjusted against the player's
     * FOV effects scale option. By default, this method returns {@code true}.
     *
     * @return true to scale against the FOV effect
     */
    default boolean useEffectScale() {
        return true;
    }

    /**
     * Client-only listener on the Forge bus, so it never runs on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    final class Events {

        /**
         * Handles when the FOV is calculated.
         *
         * @param event the event constructed
         */
        @SubscribeEvent
        public static void onComputeFovModifier(final @NotNull ComputeFovModifierEvent event) {
            final Player player = event.getPlayer();

            // Acts only while the player is using an item that implements IBow and whose
            // hasFOVChange returns true; otherwise the event is left untouched.
            if (player.m_6117_() && player.m_21211_().m_41720_() instanceof final IBow bow && bow.hasFOVChange()) {
                final float useAngle = computeFov(player, bow);
                // getFovMultiplier receives the draw progress from computeFov, not an angle.
                final float multiplier = bow.getFovMultiplier(player, useAngle);
                // Scales the incoming modifier down as the bow draws. Progress 0.5 with multiplier
                // 0.15 gives 1.0 * (1 - 0.075) = 0.925.
                float finalFov = event.getNewFovModifier() * (1.0F - useAngle * multiplier);

                // Only when useEffectScale is true is the result passed through Mth.m_14139_ with
                // the player's FOV effect scale and 1.0.
                if (bow.useEffectScale()) {
                    final double fovEffectScale = Minecraft.m_91087_().f_91066_.m_231925_().m_231551_();
                    finalFov = (float) Mth.m_14139_(fovEffectScale, 1.0, finalFov);
                }

                event.setNewFovModifier(finalFov);
            }
        }

        /**
         * Compute the progress of how much the bow is being used, capping out at 1.
         *
         * @param player the player using the bow
         * @param bow    the bow being used
         * @return the draw progress
         */
        private static float computeFov(final @NotNull Player player, final @NotNull IBow bow) {
            // Example: 10 ticks of use with a 20-tick duration gives 0.5.
            float useAngle = (float) player.m_21252_() / bow.getUseDuration();
            // Capped at 1 so holding past the use duration adds no further zoom; there is no lower
            // bound.
            if (useAngle > 1.0F) useAngle = 1.0F;

            return useAngle;
        }

        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
