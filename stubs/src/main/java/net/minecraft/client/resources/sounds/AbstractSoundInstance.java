// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance, written for SkullLIB from the mod's calls.
// The common base of the game's sounds; the stand-in keeps nothing in it.
package net.minecraft.client.resources.sounds;

public abstract class AbstractSoundInstance implements SoundInstance {
}
