package org.mivira.skulllib.client.gui.hud;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Immutable context record that encapsulates all rendering parameters and state for the health hearts GUI.
 * <p>
 * This record uses a Factory Method pattern ({@link #create(Player, Window, int)}) to compute
 * all rendering parameters for a single frame in one pass.
 * 该记录类是用于健康心心 GUI 渲染的所有参数和状态的封装。
 * <p>
 * 该类采用 Factory Method 模式（{@link #create(Player, Window, int)}），在单次调用中计算单帧渲染所需的参数。
 */
@OnlyIn(Dist.CLIENT)
public record HeartGridContext(
        int left,
        int top,
        int rowHeight,
        int regenIndex,
        boolean hardcore,
        float maxHealth,
        float health,
        float totalAbsorption
) {
    /**
     * Relationship (1 row = 10 hearts)
     */
    private static final int HEARTS_PER_ROW = 10;

    /**
     * Factory method to populate and calculate all necessary rendering context parameters.
     * 工厂方法，用于填充并计算所有必要的渲染上下文参数。
     *
     * @param player      The local player with current health data.
     * @param window      The current game window for screen dimension calculations. 当前游戏窗口，用于屏幕尺寸计算。
     * @param forgeGuiTick The current GUI tick count for animation synchronization. 当前 GUI 计数用于动画同步。
     * @return An initialized rendering context.
     */
    public static @NotNull HeartGridContext create(@NotNull Player player, @NotNull Window window, int forgeGuiTick) {
        final float maxHealth = (float) player.m_21051_(Attributes.f_22276_).m_22135_();
        final float totalAbsorb = Mth.m_14167_(player.m_6103_());

        // Number of heart rows needed for health and absorption
        int healthRow = Mth.m_14167_((maxHealth + totalAbsorb) / 2.0F / HEARTS_PER_ROW);
        // One row gives 11, two rows give 10, and each further row one less, never below 3. Rows
        // closer than the 9-pixel icon height overlap.
        int rowHeight = Math.max(HEARTS_PER_ROW - (healthRow - 2), 3);
        int regenIndex = -1;

        if (player.m_21023_(MobEffects.f_19605_)) {
            // The cycle is longer than the heart count. With 20 max health it runs 0 to 24, and
            // indices 10 to 24 match no heart, which makes a pause between sweeps.
            regenIndex = forgeGuiTick % Mth.m_14167_(maxHealth + 5.0F);
        }

        boolean hardcore = player.m_9236_().m_6106_().m_5466_();
        // The grid origin is 91 pixels left of the screen centre and 39 above the bottom.
        return new HeartGridContext(
                window.m_85445_() / 2 - 91,
                window.m_85446_() - 39,
                rowHeight,
                regenIndex,
                hardcore,
                maxHealth,
                Mth.m_14167_(player.m_21223_()),
                totalAbsorb
        );
    }

    /**
     * Calculates the X coordinate for a specific health icon.
     */
    @Contract(pure = true)
    public int calculateX(int index) {
        // Hearts step 8 pixels, so 9-pixel icons overlap by one; index 10 wraps back to the left
        // column.
        return left + (index % HEARTS_PER_ROW) * 8;
    }

    /**
     * Calculates the Y coordinate for a specific health icon, including row stacking offset,
     * the regeneration lift, and low-health jitter.
     * <p>
     * 计算特定生命图标的 Y 坐标，包括行叠加偏移量、再生上移以及低生命值抖动。
     *
     * @param index     Index
     * @param random    For jitter effects
     * @return The final Y coordinate
     */
    public int calculateY(int index, @NotNull RandomSource random) {
        int verticalOffset = index == regenIndex ? -2 : 0;
        // At 4 health or less, each heart gets a random offset. The random source is reseeded per
        // GUI tick, so the shake holds steady within a tick.
        int jitter = (health <= 4 ? random.m_188503_(2) : 0);
        // Index 9 stays in row 0 and index 10 starts row 1; later rows are placed higher, since
        // the offset is subtracted.
        int rowOffset = (Mth.m_14167_((index + 1) / (float) HEARTS_PER_ROW) - 1) * rowHeight;

        return top - rowOffset + jitter + verticalOffset;
    }

    /**
     * Returns the total count of hearts (max health + absorption).
     */
    @Contract(pure = true)
    public int getTotalHeartsCount() {
        // 20 max health plus 7 absorption is 13.5 hearts, shown as 14 slots.
        return Mth.m_14167_((maxHealth + totalAbsorption) / 2.0F);
    }
}
