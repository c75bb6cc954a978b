// Stand-in for Minecraft's net.minecraft.ResourceLocationException, written for SkullLIB from the mod's calls.
// Thrown when a resource location has a character that a namespace or path may not hold.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
