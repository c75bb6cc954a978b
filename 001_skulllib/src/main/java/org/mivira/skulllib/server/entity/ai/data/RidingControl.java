package org.mivira.skulllib.server.entity.ai.data;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.BaseWaterAnimal;

/**
 * Defines different riding control modes for custom entities.
 * <p>
 * Each control mode is responsible for handling movement and rotation
 * of the entity based on the player's input while it is being ridden.
 */
public enum RidingControl {

    /**
     * Ground-based control mode.
     * <p>
     * This mode is typically used for land mobs (ground walkers) such as
     * horses, pigs, or other terrestrial entities.
     * It ensures that the entity's head and body rotation are updated
     * smoothly to match the player's facing direction.
     */
    GROUND {
        @Override
        public void use(@NotNull Mob mount, @NotNull Player rider, @NotNull Vec3 travelVec) {
            // The rotation changes only while either of these two rider fields is non-zero;
            // otherwise the mount keeps its own rotation.
            if (rider.f_20900_ != 0 || rider.f_20902_ != 0) {
                final float partial = mount.m_9236_().f_46443_ ? Minecraft.m_91087_().getPartialTick() : 1.0F;
                // Blends the rider's two fields by the partial tick; with 10 and 30 at partial 0.5
                // the target is 20.
                final float target = rider.f_20886_ + (rider.f_20885_ - rider.f_20886_) * partial;

                final float smoothed = Mth.m_14189_(0.1F, mount.f_19859_, target);

                // One smoothed value goes to all three fields so they never disagree.
                mount.f_19859_ = smoothed;
                mount.f_20883_ = smoothed;
                mount.f_20885_ = smoothed;

                mount.m_146922_(Mth.m_14189_(0.1F, mount.m_146908_(), rider.m_146908_()));
            }
        }
    },

    /**
     * Aquatic control mode.
     * <p>
     * This mode is tailored for water-based movement. It smoothly adjusts
     * yaw toward the player's facing direction, clamped by
     * the entity's maximum turning rate from its swim profile.
     * <p>
     * If the entity is a {@link BaseWaterAnimal}, its swim steering
     * parameters (turn rate) are respected. Otherwise, a default turn
     * rate of 10 degrees per tick is used.
     */
    AQUATIC {
        private static final float EASING = 0.15F;

        @Override
        public void use(@NotNull Mob mount, @NotNull Player rider, @NotNull Vec3 travelVec) {
            if (rider.f_20900_ != 0.0F || rider.f_20902_ != 0.0F) {
                // For example, a maxYawRate of 8 allows 12 degrees per call; other mobs get 10.
                final float maxRate = (mount instanceof BaseWaterAnimal<?> water) ? water.swimProfile().steering().maxYawRate() * 1.5F : 10.0F;

                final float delta = Mth.m_14177_(rider.m_146908_() - mount.m_146908_());
                // The step is 15% of the remaining difference, capped at the rate. A delta of 90
                // gives 13.5, which is limited to 10 under the default rate.
                final float step  = Mth.m_14036_(delta * EASING, -maxRate, maxRate);

                mount.m_146922_(Mth.m_14177_(mount.m_146908_() + step));

                // The f_20885_ field is set to follow the yaw after each step.
                mount.f_20885_ = mount.m_146908_();
            }
        }
    };

    /**
     * Applies the controlling logic for this mount and rider.
     *
     * @param mount the mob being ridden.
     * @param rider the player controlling the mount.
     * @param travelVec the base travel vector output.
     */
    public abstract void use(@NotNull Mob mount, @NotNull Player rider, @NotNull Vec3 travelVec);
}
