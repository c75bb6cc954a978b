// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities, written for SkullLIB from the mod's calls.
// What a player may do; the mod reads whether it builds without using up items (creative).
package net.minecraft.world.entity.player;

public class Abilities {
    /** Instant build: items are not used up. */
    public boolean f_35937_;
}
