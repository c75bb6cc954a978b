// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppedEvent, written for SkullLIB from the mod's calls.
// Posted on the Forge bus once the server has stopped, after its last save.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
