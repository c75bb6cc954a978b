// Stand-in for Minecraft's net.minecraft.client.MouseHandler, written for SkullLIB from the mod's calls.
// Receives the window's mouse events and turns the player; no window sends any here.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft f_91503_;

    public MouseHandler(Minecraft minecraft) {
        this.f_91503_ = minecraft;
    }
}
