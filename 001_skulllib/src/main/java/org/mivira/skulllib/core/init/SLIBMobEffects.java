/*
 * Registers two harmful mob effects under skulllib, fear and bleeding. The DeferredRegister builds
 * each one lazily from its own effect class, given a category and a java.awt.Color.
 */
package org.mivira.skulllib.core.init;

import java.awt.Color;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.server.effect.BleedingEffect;
import org.mivira.skulllib.server.effect.FearEffect;

public final class SLIBMobEffects {
    private SLIBMobEffects() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "skulllib");

    /**
     * The Color channels are red, green and blue, each from 0 to 255, so fear is given a muted
     * purple and bleeding a dark red.
     */
    public static final RegistryObject<MobEffect> FEAR = MOB_EFFECTS.register("fear", () -> new FearEffect(MobEffectCategory.HARMFUL, new Color(77, 59, 95)));
    public static final RegistryObject<MobEffect> BLEEDING = MOB_EFFECTS.register("bleeding", () -> new BleedingEffect(MobEffectCategory.HARMFUL, new Color(99, 9, 9)));
}
