// Stand-in for Minecraft's net.minecraft.world.ContainerListener, written for SkullLIB from the mod's calls.
// Told when a container's contents change.
package net.minecraft.world;

public interface ContainerListener {
    void m_5757_(Container container);
}
