// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet, written for SkullLIB from the mod's calls.
// A set of enabled experimental features; the mod only passes it on, so it carries nothing.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
