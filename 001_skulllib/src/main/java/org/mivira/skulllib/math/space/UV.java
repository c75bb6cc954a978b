package org.mivira.skulllib.math.space;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Immutable record representing UV texture coordinates (normalized 0–1 range).
 */
public record UV(float minU, float maxU, float minV, float maxV) {
    /**
     * Serialized keys are snake_case and differ from the component names. Changing a key changes
     * the format.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final Codec<UV> CODEC = RecordCodecBuilder.create((instance) ->
            instance.group(
                    Codec.FLOAT.fieldOf("min_u").forGetter(UV::minU),
                    Codec.FLOAT.fieldOf("max_u").forGetter(UV::maxU),
                    Codec.FLOAT.fieldOf("min_v").forGetter(UV::minV),
                    Codec.FLOAT.fieldOf("max_v").forGetter(UV::maxV)
            ).apply(instance, UV::new)
    );

    /**
     * Default UV mapping covering full texture (0–1).
     */
    @Contract(" -> new")
    @NotNull
    public static UV full() {
        // A new instance on each call; there is no shared constant.
        return new UV(0f, 1f, 0f, 1f);
    }

    /**
     * Creates a UV from explicit bounds.
     */
    @Contract("_, _, _, _ -> new")
    @NotNull
    public static UV of(float minU, float maxU, float minV, float maxV) {
        return new UV(minU, maxU, minV, maxV);
    }

    /**
     * Creates a UV from pixel coordinates given texture size.
     */
    @Contract("_, _, _, _, _, _ -> new")
    @NotNull
    public static UV fromPixels(float u, float v, float width, float height, float texWidth, float texHeight) {
        // E.g. u 16 and width 16 on a 64-wide texture give minU 0.25 and maxU 0.5. A texture size
        // of 0 is not checked: float division then yields Infinity or NaN instead of an exception.
        return new UV(u / texWidth, (u + width) / texWidth, v / texHeight, (v + height) / texHeight);
    }

    /**
     * Returns the width of the UV region.
     */
    public float width() {
        // Negative after flipU(), e.g. full().flipU().width() is -1.
        return this.maxU - this.minU;
    }

    /**
     * Returns the height of the UV region.
     */
    public float height() {
        return this.maxV - this.minV;
    }

    /**
     * Returns the horizontal center of the UV region.
     */
    public float centerU() {
        return (this.minU + this.maxU) * 0.5f;
    }

    /**
     * Returns the vertical center of the UV region.
     */
    public float centerV() {
        return (this.minV + this.maxV) * 0.5f;
    }

    /**
     * Shifts this UV region by a relative offset.
     */
    @Contract("_, _ -> new")
    @NotNull
    public UV offset(float du, float dv) {
        return new UV(this.minU + du, this.maxU + du, this.minV + dv, this.maxV + dv);
    }

    /**
     * Scales this UV region around its center by a given factor.
     */
    @Contract("_, _ -> new")
    @NotNull
    public UV scale(float su, float sv) {
        float cu = this.centerU();
        float cv = this.centerV();

        float hw = this.width() * su * 0.5f;
        float hh = this.height() * sv * 0.5f;

        // Scales about the center: full() scaled by 0.5 gives [0.25, 0.75] on both axes. A
        // negative factor swaps min and max.
        return new UV(cu - hw, cu + hw, cv - hh, cv + hh);
    }

    /**
     * Normalizes UV so min <= max.
     */
    @Contract(" -> new")
    @NotNull
    public UV normalize() {
        return new UV(
                Math.min(this.minU, this.maxU),
                Math.max(this.minU, this.maxU),
                Math.min(this.minV, this.maxV),
                Math.max(this.minV, this.maxV)
        );
    }

    /**
     * Clamps UV bounds between a given range.
     */
    @Contract("_, _ -> new")
    @NotNull
    public UV clamp(float min, float max) {
        // Each bound is clamped on its own. If min is above max, every bound becomes min.
        return new UV(
                clamp(this.minU, min, max),
                clamp(this.maxU, min, max),
                clamp(this.minV, min, max),
                clamp(this.maxV, min, max)
        );
    }

    /**
     * Flips UV horizontally (mirror).
     */
    @Contract(" -> new")
    @NotNull
    public UV flipU() {
        // Swaps the bounds, so minU ends up above maxU; normalize() restores the order.
        return new UV(this.maxU, this.minU, this.minV, this.maxV);
    }

    /**
     * Flips UV vertically.
     */
    @Contract(" -> new")
    @NotNull
    public UV flipV() {
        return new UV(this.minU, this.maxU, this.maxV, this.minV);
    }

    /**
     * Returns true if the given UV coordinate is inside this region.
     */
    @Contract(pure = true)
    public boolean contains(float u, float v) {
        // Edges count as inside. With min above max on either axis, as after a flip, nothing is
        // contained.
        return u >= this.minU && u <= this.maxU && v >= this.minV && v <= this.maxV;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Contract(pure = true)
    @Override
    @NotNull
    public String toString() {
        // String.format uses the default locale here, so the decimal separator may be a comma.
        return String.format("UV[minU=%.3f, maxU=%.3f, minV=%.3f, maxV=%.3f]",
                this.minU, this.maxU, this.minV, this.maxV);
    }
}
