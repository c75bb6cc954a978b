/*
 * Reduces a level's state to one of three weather values.
 */
package org.mivira.skulllib.server.level.util;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * The weather for a Minecraft dimension.
 */
@SuppressWarnings("unused")
public enum Weather {

    CLEAR, RAIN, THUNDER;

    public static @NotNull Weather get(@NotNull final Level level) {
        // m_46470_ is checked first, so THUNDER wins whenever it is true, whatever m_46471_ says.
        return level.m_46470_() ? THUNDER : level.m_46471_() ? RAIN : CLEAR;
    }

}
