// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type, written for SkullLIB from the mod's calls.
// A data fixer type; the mod only passes null for one, so it carries nothing.
package com.mojang.datafixers.types;

public abstract class Type<A> {
    protected Type() {
    }
}
