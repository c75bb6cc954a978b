// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, written for SkullLIB from the mod's calls.
// A data-driven kind of damage: its message id and the exhaustion it causes.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
