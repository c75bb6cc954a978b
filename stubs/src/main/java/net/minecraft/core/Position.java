// Stand-in for Minecraft's net.minecraft.core.Position, written for SkullLIB from the mod's calls.
// A point in space given by three double coordinates.
package net.minecraft.core;

public interface Position {
    double m_7096_();

    double m_7098_();

    double m_7094_();
}
