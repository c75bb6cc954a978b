// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written for SkullLIB from the mod's calls.
// The vanilla sound events the mod names. Nothing plays here, so each is only a distinct event; its
// id is named after the field.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** The sound that plays nothing. */
    public static final SoundEvent f_271165_ = SoundEvent.m_262824_(new ResourceLocation("intentionally_empty"));

    // Impact sounds of terrain surfaces.
    public static final SoundEvent f_11668_ = sound("f_11668_");
    public static final SoundEvent f_11985_ = sound("f_11985_");
    public static final SoundEvent f_12391_ = sound("f_12391_");
    // Flying and gliding.
    public static final SoundEvent f_11886_ = sound("f_11886_");
    public static final SoundEvent f_11893_ = sound("f_11893_");
    // Eating, burping and feeding.
    public static final SoundEvent f_11912_ = sound("f_11912_");
    public static final SoundEvent f_12457_ = sound("f_12457_");
    // Mob voices, hurt and death sounds.
    public static final SoundEvent f_11913_ = sound("f_11913_");
    public static final SoundEvent f_11938_ = sound("f_11938_");
    public static final SoundEvent f_12329_ = sound("f_12329_");
    public static final SoundEvent f_12554_ = sound("f_12554_");
    public static final SoundEvent f_12556_ = sound("f_12556_");
    // Throwing, projectile hits and bounces.
    public static final SoundEvent f_12473_ = sound("f_12473_");
    public static final SoundEvent f_12384_ = sound("f_12384_");
    public static final SoundEvent f_12446_ = sound("f_12446_");
    // Eggs breaking, cracking and hatching.
    public static final SoundEvent f_12533_ = sound("f_12533_");
    public static final SoundEvent f_12534_ = sound("f_12534_");
    public static final SoundEvent f_12535_ = sound("f_12535_");
    // A shield being hit.
    public static final SoundEvent f_12601_ = sound("f_12601_");
    // A saddle being put on.
    public static final SoundEvent f_244204_ = sound("f_244204_");

    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation(name));
    }

    // A chest opening and closing, eggs being laid, a fish bucket filled, a splash.
    public static final SoundEvent f_11749_ = sound("f_11749_");
    public static final SoundEvent f_11747_ = sound("f_11747_");
    public static final SoundEvent f_11752_ = sound("f_11752_");
    public static final SoundEvent f_11782_ = sound("f_11782_");
    public static final SoundEvent f_11805_ = sound("f_11805_");
}
