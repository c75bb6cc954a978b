// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.Control, written for SkullLIB as the shared base
// of the mob controls: angle helpers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;

public interface Control {
    /** Turns from current toward target by at most maxStep degrees. */
    default float m_24991_(float current, float target, float maxStep) {
        float diff = Mth.m_14177_(target - current);
        diff = Math.max(-maxStep, Math.min(maxStep, diff));
        return current + diff;
    }
}
