/*
 * Holds the running state of one shake: age, an active flag, the target offset computed each tick
 * and a current offset that callers move toward it via setOffset. update() advances age and either
 * asks the ShakeType function for a new target or ends the shake, while getWeightedOffset scales
 * the current offset by fades, distance and view angle.
 */
package org.mivira.skulllib.client.camera;

import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class ShakeInstance {
    private final ShakeData data;

    private int age = 0;
    private boolean active = true;

    private Vec3 offset = Vec3.f_82478_;
    private Vec3 targetOffset = Vec3.f_82478_; // Offset from the last tick

    private final UUID uuid = UUID.randomUUID();

    private final Minecraft mc = Minecraft.m_91087_();
    /**
     * Both are fetched once in the constructor, so creating an instance throws a
     * NullPointerException if mc.f_91063_ is null.
     */
    private final Camera mainCamera = mc.f_91063_.m_109153_();

    public ShakeInstance(@NotNull ShakeData data) {
        this.data = data;

        // Exceptions from the callback are swallowed, so a failing onStart still yields an
        // instance.
        if (this.data.getOnStart() != null)
            try {
                this.data.getOnStart().accept(this);
            } catch (Exception ignored) {}
    }

    public void update() {
        if (!active) return;

        age++;
        // With ticks = 20, the first 20 calls produce targets for ages 1 to 20 and the 21st call
        // ends the shake.
        if (age > data.getTicks()) {
            active = false;

            offset = Vec3.f_82478_;
            targetOffset = Vec3.f_82478_;

            if (data.getOnFinish() != null)
                try {
                    data.getOnFinish().accept(this);
                } catch (Exception ignored) {}
        } else {
            var result = data.getType().getFunc().apply(this);
            targetOffset = result != null ? result : Vec3.f_82478_;
        }
    }

    public @Nullable Vec3 getWeightedOffset(Vec3 observerPosition) {
        // The check is by reference, so only the exact Vec3.f_82478_ instance yields null.
        if (offset == null || offset == Vec3.f_82478_) return null;

        Vec3 origin = data.getOrigin();
        double factor = 1.0;

        if (data.getFadeIn() > 0 && age < data.getFadeIn())
            // Fade in effect
            factor *= (double) age / data.getFadeIn();

        // Example: ticks 20, fadeOut 5 and age 18 give (20 - 18) / 5 = 0.4; likewise fadeIn 10 at
        // age 5 gives 0.5.
        if (data.getFadeOut() > 0 && age > (data.getTicks() - data.getFadeOut()))
            // Fade out effect
            factor *= ((double) (data.getTicks() - age) / data.getFadeOut());

        if (origin != null) {
            // Attenuation with distance
            double dist = observerPosition.m_82554_(origin);
            double maxDist = data.getMaxDistance();

            // A maxDistance of 10 at distance 4 gives 0.6, at distance 10 or more the offset is
            // dropped, and 0 skips this step but not the angle step.
            if (maxDist > 0.0 && dist < maxDist)
                // Distance-based fade out
                factor *= (1.0 - dist / maxDist);
            else if(maxDist > 0.0)
                // Distance check
                return Vec3.f_82478_;

            // Attenuation with angle between camera look direction and direction to the shake origin
            if (data.getPositioning() == ShakePositioning.ADVANCED && mc.f_91073_ != null) {
                Vec3 camLook = new Vec3(
                        mainCamera.m_253058_().x,
                        mainCamera.m_253058_().y,
                        mainCamera.m_253058_().z
                ).m_82541_();
                Vec3 toShake = origin.m_82546_(observerPosition).m_82541_();

                // Using dot product to determine the angle between camera and shake position
                double angleFactor = Math.max(0.0, camLook.m_82526_(toShake));

                // Clamping the dot product at 0.0 zeroes the shake when the origin lies more than
                // 90 degrees from the look direction.
                factor *= angleFactor;
            }
        }

        return offset.m_82542_(factor, factor, factor);
    }

    public boolean isFinished() {
        return !this.active;
    }

    public ShakeData getData() {
        return data;
    }

    public int getAge() {
        return age;
    }

    public void setOffset(Vec3 offset) {
        this.offset = offset;
    }

    public Vec3 getOffset() {
        return offset;
    }

    public Vec3 getTargetOffset() {
        return targetOffset;
    }

    public UUID getUuid() {
        return uuid;
    }
}
