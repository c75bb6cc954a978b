// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext, written for SkullLIB from the mod's calls.
// Where a key mapping is active, for telling clashing bindings apart; the stand-in checks no conflicts.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    /** Active while playing, with no screen open. */
    IN_GAME
}
