package org.mivira.skulllib.client.gui.hud;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Manages the highlight effect for the health bar when damage or healing is taken.
 * <p>
 * This tracker monitors changes in the player's health and records the timestamp
 * of these events to trigger a visual "blinking" effect in the GUI.
 * 该追踪器监测玩家生命值的变化，并记录这些事件的时间戳，以在 GUI 中触发视觉上的“闪烁”效果。
 */
public final class HealthBlinkTracker {
    /**
     * Starts at -1, so the first update counts as a rise whenever the player is invulnerable.
     */
    private int lastHealth = -1;
    private long lastHealthTime = 0;

    /**
     * Game tick timer (not real-time ms) used to trigger the blink effect.
     * This gets set while the player's invulnerability time is active.
     * 用于触发闪烁效果的游戏 Tick 计时器（非真实毫秒）。
     * 此计时器在玩家无敌时间内更新。
     */
    private long healthBlinkTime = 0;

    /**
     * Updates the health tracking state based on the player's current health and ticks.
     * <p>
     * It refreshes the highlight timer if the health has decreased or increased
     * compared to the previous state and the player is currently invulnerable.
     * 根据玩家的当前生命值和 Tick 更新生命值追踪状态。
     * 如果生命值较前状态有所下降或上升，且玩家当前处于无敌状态，则会刷新高亮计时器。
     *
     * @param player    The local player.
     * @param gameTicks The current game tick count.
     */
    public void update(@NotNull Player player, int gameTicks) {
        // Health updated
        int currentHealth = Mth.m_14167_(player.m_21223_());
        // Health changes count only while the player's f_19802_ is positive.
        boolean highlight = currentHealth < lastHealth && player.f_19802_ > 0;
        long freezeTime = System.currentTimeMillis();

        if (highlight) {
            this.lastHealthTime = freezeTime;
            // A loss blinks for 20 ticks; a gain below blinks for 10.
            this.healthBlinkTime = gameTicks + 20;
        }
        // Healing increases health through invulnerability.
        else if (currentHealth > lastHealth && player.f_19802_ > 0) {
            this.lastHealthTime = freezeTime;
            this.healthBlinkTime = gameTicks + 10;
        }

        // Any health change during invulnerability refreshes the timestamp.
        boolean jumpLerp = (currentHealth < lastHealth || currentHealth > lastHealth) && player.f_19802_ > 0;

        if (jumpLerp) {
            this.lastHealthTime = freezeTime;
        }

        long delta = System.currentTimeMillis() - this.lastHealthTime;
        this.lastHealth = delta > 1000L ? currentHealth : lastHealth;
        this.lastHealthTime = delta > 1000L ? System.currentTimeMillis() : lastHealthTime;
        // This always ends as the current health, so each call compares against the previous call.
        this.lastHealth = currentHealth;
    }

    /**
     * Determines whether the health bar should currently be highlighted.
     *
     * @param gameTicks The current game tick count.
     * @return {@code true} if the healthBlinkTime is active, {@code false} otherwise.
     */
    @Contract(pure = true)
    public boolean isHighlighted(int gameTicks) {
        // The highlight is on while the remaining ticks divided by 3 is odd. With 20 remaining,
        // ticks 20 to 18 are off, 17 to 15 on, 14 to 12 off, and so on.
        return this.healthBlinkTime > gameTicks && (this.healthBlinkTime - gameTicks) / 3 % 2 == 1;
    }
}
