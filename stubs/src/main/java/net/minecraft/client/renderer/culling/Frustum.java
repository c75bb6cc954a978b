// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum, written for SkullLIB from the mod's calls.
// The camera's view volume renderers are culled against; only its type is used here.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
