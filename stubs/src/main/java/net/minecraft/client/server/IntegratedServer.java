// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer, written for SkullLIB from the mod's calls.
// The server a single-player client runs in its own process; the stand-in client never runs one. Work handed
// to its thread runs at once on the caller's thread.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDirectory) {
        super(worldDirectory);
    }

    /** Runs a task on the server's thread (here: at once, on the calling thread). */
    public void execute(Runnable task) {
        task.run();
    }
}
