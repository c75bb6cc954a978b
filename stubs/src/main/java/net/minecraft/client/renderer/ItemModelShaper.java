// Stand-in for Minecraft's net.minecraft.client.renderer.ItemModelShaper, written for SkullLIB from the mod's calls.
// Maps items to models; holds none here.
package net.minecraft.client.renderer;

public class ItemModelShaper {
}
