// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller, written for SkullLIB from the mod's calls.
// Named profiling sections; here nothing is recorded, so push and pop do nothing by default.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** Opens a named section. */
    default void m_6180_(String name) {
    }

    /** Closes the innermost section. */
    default void m_7238_() {
    }
}
