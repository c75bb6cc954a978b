// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, written for SkullLIB from the mod's calls.
// One instance of damage: its type.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type + ")";
    }
}
