/*
 * Creates three custom mob categories through MobCategories helpers, two with animal and one with
 * hostile, each under the skulllib namespace with a name and two numbers. These are plain static
 * fields, built when the class initializes.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.world.entity.MobCategory;

import org.mivira.skulllib.server.registry.MobCategories;

public final class SLIBMobCategories {
    private SLIBMobCategories() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static final MobCategory SEMIAQUATIC = MobCategories.animal("skulllib", "semiaquatic", 10, 128);
    public static final MobCategory DWELLER = MobCategories.hostile("skulllib", "dweller", 1, 128);
    public static final MobCategory FLYING_CREATURE = MobCategories.animal("skulllib", "flyingcreature", 5, 128);
}
