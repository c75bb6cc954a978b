// Stand-in for Mojang's com.mojang.blaze3d.DontObfuscate, written for SkullLIB from the mod's calls.
// A marker that keeps a type's names through obfuscation; it does nothing here.
package com.mojang.blaze3d;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DontObfuscate {
}
