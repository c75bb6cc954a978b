// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance, written for SkullLIB from the mod's calls.
// A compiled shader program; none are loaded here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
