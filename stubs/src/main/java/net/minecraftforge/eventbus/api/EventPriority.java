// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority, written for SkullLIB from the mod's calls.
// Listener order on a bus: HIGHEST first, LOWEST last.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
