// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, written for SkullLIB from the mod's calls.
// A named render layer; it only identifies a layer here.
package net.minecraft.client.renderer;

public class RenderType {
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + "]";
    }
}
