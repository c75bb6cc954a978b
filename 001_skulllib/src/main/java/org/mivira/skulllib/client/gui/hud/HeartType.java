package org.mivira.skulllib.client.gui.hud;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;

/**
 * Heart texture type enumeration and pixel allocation logic.
 */
@OnlyIn(Dist.CLIENT)
public enum HeartType {
    /**
     * Hardcore adds 9 to v, so containers use rows 18 and 27. NORMAL and ABSORPTION share
     * coordinates, so they look alike within one sheet.
     */
    CONTAINER(0, 18),
    NORMAL(0, 0),
    ABSORPTION(0, 0);

    private final int uBase;
    private final int vBase;

    /**
     * Determines heart type based on whether it falls within the health range.<br>
     *
     * @param index     The overall index of the heart (0-based).
     * @param health    Current player health (ceiled half-units).
     * @param remAbsorb Remaining absorption points to be displayed.
     * @return The appropriate HeartType enum constant.
     */
    public static @Contract(pure = true) HeartType determine(int index, int health, float remAbsorb) {
        // Absorption hearts take precedence while any absorption remains.
        final boolean isAbsorptionRow = remAbsorb > 0.0F;
        // Any remaining absorption wins. With 7 health and none left, indices 0 to 3 are NORMAL
        // and 4 onward are CONTAINER.
        return isAbsorptionRow ? ABSORPTION : ((index * 2 + 1) <= health ? NORMAL : CONTAINER);
    }

    /**
     * Determines if the current heart should be drawn as a half heart based on health parity.
     * <p>
     * The logic ensures that unpaired absorption points or normal points are represented
     * as half-heart icons.
     * <p>
     * 根据健康值的奇偶性确定当前心形是否应绘制为半颗心。
     * 这确保了未配对的吸收点或正常点被表示为半颗心图标。
     *
     * @param i         The index of the current heart.
     * @param health    Current player health (ceiled half-units).
     * @param totalAbs  Total absorption amount reported by the player.
     * @param remAbsorb Current remaining absorption points to be rendered.
     * @return {@code true} if this specific heart unit should be rendered as a half-heart.
     */
    public @Contract(pure = true) boolean calculateHalf(int i, int health, float totalAbs, float remAbsorb) {
        // With 5 absorption, the first absorption heart is half and the rest are full. A normal
        // heart is half when it holds the last odd point, such as index 3 at 7 health.
        return this == ABSORPTION
                ? ((remAbsorb == totalAbs) && (totalAbs % 2f == 1.0f))
                : (this == NORMAL && i * 2 + 1 == health);
    }

    public @Contract(pure = true) float calculateDecrement(boolean half) {
        // Only absorption hearts use up the remaining amount: 1 for a half heart, 2 for a full
        // one.
        return this == ABSORPTION ? (half ? 1f : 2f) : 0f;
    }

    /**
     * Retrieves the horizontal sampling coordinate within the GUI sprite sheet.
     * <p>
     * Standard heart units are 9 pixels wide. If {@code half} is true, the coordinate
     * is offset by 9 pixels to sample the half-heart icon.
     * <p>
     * 获取 GUI 精灵表中的水平采样坐标。
     * 标准心形单元为 9 像素宽。如果 {@code half} 为 true，坐标将向后偏移 9 像素，
     * 以采样半颗心图标。
     *
     * @param half If true, returns the coordinate for a half-unit icon.
     * @return The final horizontal coordinate.
     */
    public @Contract(pure = true) int getU(boolean half) {
        // The half icon sits 9 pixels right of the full one, within the 32-pixel sheet width.
        return half ? uBase + 9 : uBase;
    }

    public @Contract(pure = true) int getV(boolean isHardcore) {
        // The hardcore icons sit one 9-pixel row below the normal ones.
        return isHardcore ? vBase + 9 : vBase;
    }

    HeartType(int u, int v) {
        this.uBase = u;
        this.vBase = v;
    }

    public int getUBase() {
        return uBase;
    }

    public int getVBase() {
        return vBase;
    }
}
