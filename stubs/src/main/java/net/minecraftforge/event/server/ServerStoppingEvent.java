// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppingEvent, written for SkullLIB from the mod's
// calls. Posted on the Forge bus when the server begins to stop.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
}
