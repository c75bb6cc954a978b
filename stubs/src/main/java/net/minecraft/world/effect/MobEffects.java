// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects, written for SkullLIB from the mod's calls.
// The vanilla effects the mod names.
package net.minecraft.world.effect;

public final class MobEffects {
    /** Speed. */
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF);
    /** Slowness. */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0);
    /** Regeneration: heals one point every 50 ticks, halved per amplifier level. */
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
        @Override
        public void m_6742_(net.minecraft.world.entity.LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) {
                entity.m_5634_(1.0F);
            }
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }
    };
    /** Weakness. */
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 0x484D48);

    private MobEffects() {
    }
}
