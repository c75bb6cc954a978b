// Stand-in for Forge's net.minecraftforge.common.MinecraftForge, written for SkullLIB from the mod's calls.
// Holds the game's event bus (the Forge bus), a working EventBus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();
}
