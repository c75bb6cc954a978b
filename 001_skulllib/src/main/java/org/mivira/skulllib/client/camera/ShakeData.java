package org.mivira.skulllib.client.camera;

import java.util.function.Consumer;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.common.time.TimeUnit;
import org.mivira.skulllib.math.interpolation.Interpolation;

/**
 * A class for storing data about screen shake
 */
@SuppressWarnings("unused")
public class ShakeData {
    /** Shake type (see ShakeType) */
    @NotNull private final ShakeType type;

    /** Power of the effect */
    private float intensity = 1.0F;

    /** Effect length in ticks */
    private int ticks = 20;


    /*
     Advanced section
     */

    /** Shake origin. Leave null to disable distance and angle attenuation */
    @Nullable private Vec3 origin = null;

    /** Max shake distance (only if origin is set). Set to 0 to disable distance attenuation */
    private float maxDistance = 0.0F;

    /** Priority of shake. Only active shakes with the highest priority are applied */
    private int priority = 0;

    /** Frequency of shake */
    private float frequency = 1.0F;

    /** Camera blend mode. See ShakeBlendMode */
    private ShakeBlendMode blendMode = ShakeBlendMode.ADDITIVE;

    /** Fade in duration in ticks. 0 to disable */
    private float fadeIn;

    /** Fade out duration in ticks. 0 to disable */
    private float fadeOut = 0.0F;

    /** Called at the beginning of the shake */
    @Nullable private Consumer<ShakeInstance> onStart;

    /** Called at the end of the shake */
    @Nullable private Consumer<ShakeInstance> onFinish = null;

    /** Type of interpolation for shake position */
    private Interpolation interpolation = Interpolation.LINEAR;

    /** Type of shake positioning. See ShakePositioning */
    private ShakePositioning positioning = ShakePositioning.SIMPLE;

    // Constructor

    /**
     * @param type Shake type (see ShakeType)
     */
    public ShakeData(@NotNull ShakeType type) {
        // Explicit check because the annotation alone does not reject null, and toString and
        // ShakeInstance.update dereference type.
        if (type == null)
            throw new NullPointerException("type is marked non-null but is null");
        this.type = type;
    }

    /*
     Getters (see setters' documentation for more info)
     */

    public @NotNull ShakeType getType() {
        return this.type;
    }
    public float getIntensity() {
        return this.intensity;
    }
    public int getTicks() {
        return this.ticks;
    }
    public @Nullable Vec3 getOrigin() {
        return this.origin;
    }
    public int getPriority() {
        return this.priority;
    }
    public float getFrequency() {
        return this.frequency;
    }
    public ShakeBlendMode getBlendMode() {
        return this.blendMode;
    }
    public float getFadeIn() {
        return this.fadeIn;
    }
    public float getFadeOut() {
        return this.fadeOut;
    }
    public @Nullable Consumer<ShakeInstance> getOnStart() {
        return this.onStart;
    }
    public @Nullable Consumer<ShakeInstance> getOnFinish() {
        return this.onFinish;
    }
    public Interpolation getInterpolation() {
        return interpolation;
    }
    public ShakePositioning getPositioning() {
        return positioning;
    }
    public float getMaxDistance() {
        return maxDistance;
    }

    /*
    Setters
     */

    /**
     * Default value: 1.0
     * @param intensity Power of the effect
     */
    public ShakeData setIntensity(float intensity) {
        // RANDOM scales each axis by this, so before decay each axis lies in [-intensity,
        // intensity].
        this.intensity = intensity;
        return this;
    }

    /**
     * Default value: 20
     * @param ticks Target time in ticks
     */
    public ShakeData setTicks(int ticks) {
        // ShakeInstance.update calls the type function for ages 1..ticks and finishes on the next
        // update. For example, 20 gives 20 calls and the shake ends on the 21st tick. No range
        // check is done here.
        this.ticks = ticks;
        return this;
    }

    /**
     * Helper function to set time in seconds
     * @param seconds Time in seconds
     * @see ShakeData#setTicks(int ticks)
     */
    public @NotNull ShakeData seconds(int seconds) {
        // Converted by TimeUnit.SECONDS.toTicks and passed to setTicks without a range check.
        return setTicks(TimeUnit.SECONDS.toTicks(seconds));
    }

    /**
     * Default value: null
     * @param origin Shake origin
     */
    public ShakeData setOrigin(@Nullable Vec3 origin) {
        // A null origin turns off both distance and angle attenuation. maxDistance is kept but
        // ignored while origin is null.
        this.origin = origin;
        return this;
    }

    /**
     * Default value: 0.0
     * @param origin Shake origin
     * @param maxDistance Max shake distance (only if origin is set). Set to 0 to disable distance attenuation
     */
    public @NotNull ShakeData setOrigin(@NotNull Vec3 origin, float maxDistance) {
        // With maxDistance > 0, observers at or beyond it get Vec3.f_82478_. For example,
        // maxDistance 10 at distance 5 gives factor 1 - 5/10 = 0.5.
        this.origin = origin;
        this.maxDistance = maxDistance;
        return this;
    }

    /**
     * Default value: 0.0
     * @param maxDistance Max shake distance (only if origin is set). Set to 0 to disable distance attenuation
     */
    public ShakeData setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
        return this;
    }

    /**
     * Default value: 0
     * @param priority Priority of shake
     */
    public ShakeData setPriority(int priority) {
        // Higher wins. ShakeManager keeps its list sorted descending and applies only unfinished
        // shakes equal to the top priority. Lower ones keep ageing meanwhile.
        this.priority = priority;
        return this;
    }

    /**
     * Default value: 1.0
     * @param frequency Frequency of shake
     */
    public ShakeData setFrequency(float frequency) {
        this.frequency = frequency;
        return this;
    }

    /**
     * Default value: ShakeBlendMode.ADDITIVE
     * @param blendMode Blend mode
     */
    public ShakeData setBlendMode(ShakeBlendMode blendMode) {
        // ShakeManager acts only on the three listed modes, so a null mode makes this shake add
        // nothing.
        this.blendMode = blendMode;
        return this;
    }

    /**
     * Default value: 0.0
     * @param fadeIn Fade in duration
     */
    public ShakeData setFadeIn(float fadeIn) {
        // While age < fadeIn, factor = age / fadeIn. For example, fadeIn 4 at age 1 gives 0.25.
        this.fadeIn = fadeIn;
        return this;
    }

    /**
     * Default value: 0.0
     * @param fadeOut Fade out duration
     */
    public ShakeData setFadeOut(float fadeOut) {
        // Once age > ticks - fadeOut, factor = (ticks - age) / fadeOut. For example, ticks 20,
        // fadeOut 5, age 18 gives 0.4. If the windows overlap, it multiplies with the fade in
        // factor.
        this.fadeOut = fadeOut;
        return this;
    }

    /**
     * Default value: null
     * @param onStart Function to call on shake start
     */
    public ShakeData setOnStart(@Nullable Consumer<ShakeInstance> onStart) {
        // Called from the ShakeInstance constructor, even when the manager is disabled. Exceptions
        // are swallowed.
        this.onStart = onStart;
        return this;
    }

    /**
     * Default value: null
     * @param onFinish Function to call on shake finish
     */
    public ShakeData setOnFinish(@Nullable Consumer<ShakeInstance> onFinish) {
        // Called once, on the update where age passes ticks, after the offsets are reset.
        // Exceptions are swallowed. It is not called for shakes dropped by
        // ShakeManager.setEnabled(false).
        this.onFinish = onFinish;
        return this;
    }

    /**
     * Default value: LINEAR
     * @param interpolation Preferred interpolation for this shake
     */
    public ShakeData setInterpolation(Interpolation interpolation) {
        // Used each render frame to move the current offset toward the last tick's target by the
        // partial tick.
        this.interpolation = interpolation;
        return this;
    }

    /**
     * Default value: ShakePositioning.SIMPLE
     * @param positioning Shake positioning
     */
    public ShakeData setPositioning(ShakePositioning positioning) {
        this.positioning = positioning;
        return this;
    }

    /*
     Other functions
     */
    @Override
    public @NotNull String toString() {
        // The type is printed as its lower-cased enum name from ShakeType.m_7912_.
        return String.format(
                "ShakeData { type: %s, intensity: %.2f, ticks: %d ticks }",
                type.m_7912_(),
                this.intensity,
                this.ticks
        );
    }
}
