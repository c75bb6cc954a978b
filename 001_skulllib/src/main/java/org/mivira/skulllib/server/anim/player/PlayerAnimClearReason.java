/*
 * Reasons for clearing a player's animations, each carrying a saveData flag that is true only for
 * LOGOUT.
 */
package org.mivira.skulllib.server.anim.player;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public enum PlayerAnimClearReason implements StringRepresentable {

    LOGOUT(true),
    RESPAWN(false),
    DEATH(false),
    DIMENSION_CHANGE(false),
    MANUAL(false);

    public final boolean saveData;

    PlayerAnimClearReason(final boolean saveData) {
        this.saveData = saveData;
    }

    @Contract(pure = true)
    @Override
    public @NotNull String m_7912_() {
        // Lowercases the constant name with Locale.ROOT, so DIMENSION_CHANGE becomes
        // dimension_change whatever the system locale.
        return this.name().toLowerCase(Locale.ROOT);
    }

    public boolean isSaveData() {
        return this.saveData;
    }
}
