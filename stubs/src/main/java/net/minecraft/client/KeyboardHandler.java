// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler, written for SkullLIB from the mod's calls.
// Receives the window's key events for the client; no window sends any here.
package net.minecraft.client;

public class KeyboardHandler {
    private final Minecraft f_90867_;

    public KeyboardHandler(Minecraft minecraft) {
        this.f_90867_ = minecraft;
    }
}
