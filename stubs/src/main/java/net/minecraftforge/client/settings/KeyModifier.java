// Stand-in for Forge's net.minecraftforge.client.settings.KeyModifier, written for SkullLIB from the mod's calls.
// A modifier key that must be held with a key mapping's key (not checked here: no keyboard is read).
package net.minecraftforge.client.settings;

public enum KeyModifier {
    CONTROL
}
