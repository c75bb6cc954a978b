// Stand-in for blaze3d's com.mojang.blaze3d.platform.GlDebug, written for SkullLIB from the mod's calls.
// Turns on GL's debug output; present so the mod's mixin can name it (there is no GL context here).
package com.mojang.blaze3d.platform;

public class GlDebug {
}
