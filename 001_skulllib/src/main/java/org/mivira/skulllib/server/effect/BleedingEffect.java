/*
 * Applies bleeding on each call. Damage and blood scent run only when f_46443_ is false, and
 * particles run only when it is true. The slowdown, scaled by lost health, and the random
 * amplifier rise run in either case. The slowdown is rebuilt from a template modifier under one
 * fixed UUID.
 */
package org.mivira.skulllib.server.effect;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;
import org.mivira.skulllib.core.init.SLIBDamageTypes;
import org.mivira.skulllib.core.init.SLIBMobEffects;
import org.mivira.skulllib.core.init.SLIBParticles;
import org.mivira.skulllib.server.entity.EntityUtils;
import org.mivira.skulllib.server.level.data.BloodScentData;
import org.mivira.skulllib.server.particle.BloodSplashData;

public final class BleedingEffect extends SLIBMobEffect implements ISyncMobEffect {
    /**
     * nameUUIDFromBytes yields the same UUID from the same string on every run, so the modifier
     * can be found again by it.
     */
    public static final UUID BLEEDING_MODIFIER_UUID =
            UUID.nameUUIDFromBytes("bleeding-speed-modifier".getBytes(StandardCharsets.UTF_8));

    private static final AttributeModifier BLEEDING_SPEED_MODIFIER = new AttributeModifier(
            BLEEDING_MODIFIER_UUID,
            "skulllib:bleeding_slowdown",
            -0.50,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );

    public BleedingEffect(@NotNull MobEffectCategory category, @NotNull Color color) {
        super(category, color);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        if (!entity.m_9236_().f_46443_) {
            // Deals 1 + amplifier when f_19797_ is a multiple of 120; amplifier 2 deals 3.
            if (entity.f_19797_ % 120 == 0)
                entity.m_6469_(SLIBDamageTypes.BLEEDING.source(entity.m_9236_()), 1 + amplifier);

            // When f_19797_ is a multiple of 20 and m_20096_ holds, adds scent at m_20183_
            // expiring 600 past m_46467_, if the level has BloodScentData.
            if (entity.f_19797_ % 20 == 0 && entity.m_20096_()) {
                BloodScentData.get(entity.m_9236_()).ifPresent(data ->
                        data.addScent(entity.m_20183_(), entity.m_9236_().m_46467_() + 600, new CompoundTag()));
            }
        }

        // Slowdown grows as health drops
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // m_22120_ runs with the shared UUID before m_22118_ may add one under the same UUID,
            // so the modifier is rebuilt from the current health ratio on each call.
            speed.m_22120_(BLEEDING_MODIFIER_UUID);
            // If m_22218_ yields -0.50 and m_21223_/m_21233_ is 10/20, amount is -0.50 * 0.5 =
            // -0.25.
            float amount = (float) (BLEEDING_SPEED_MODIFIER.m_22218_() *
                    (1 - entity.m_21223_() / entity.m_21233_()));

            // With a -0.50 base, ratios above 0.98 stay under 0.01 in size and no modifier is
            // added.
            if (amount < -0.01f) {
                speed.m_22118_(new AttributeModifier(
                        BLEEDING_MODIFIER_UUID,
                        BLEEDING_SPEED_MODIFIER.m_22214_(),
                        amount,
                        BLEEDING_SPEED_MODIFIER.m_22217_()
                ));
            }
        }

        // While m_20142_ holds and m_188501_ gives under 0.005, the amplifier rises by one up to
        // 2, keeping the duration read through m_19557_.
        if (entity.m_20142_() && entity.m_217043_().m_188501_() < .005f) {
            MobEffectInstance effect = entity.m_21124_(SLIBMobEffects.BLEEDING.get());
            if (effect != null && amplifier < 2)
                entity.m_7292_(new MobEffectInstance(SLIBMobEffects.BLEEDING.get(), effect.m_19557_(), amplifier + 1,
                        true, true));
        }

        // Players also need plr.f_201939_; other entities need only m_20096_.
        if (entity.m_9236_().f_46443_ && (entity instanceof Player plr ? entity.m_20096_() && plr.f_201939_ : entity.m_20096_())) {
            RandomSource rand = entity.m_217043_();
            // The drip threshold for m_188501_ is 0.1, 0.2 or 0.3 for amplifiers 0, 1 and 2.
            float dripChance = .1f + .1f * amplifier;
            if (rand.m_188501_() < dripChance)
                entity.m_9236_().m_7106_(
                        SLIBParticles.BLOOD_DRIP.get(),
                        entity.m_20208_(.3),
                        entity.m_20227_(.5) + rand.m_188500_() * .3,
                        entity.m_20262_(.3),
                        0,
                        -.05,
                        0
                );

            // Needs amplifier 1 or more and f_19797_ a multiple of 8; the threshold is 0.25 at
            // amplifier 1 and 0.4 at 2.
            if (rand.m_188501_() < .1f + .15f * amplifier && amplifier > 0 && entity.f_19797_ % 8 == 0) {
                entity.m_9236_().m_7106_(
                        new BloodSplashData(90, rand.m_188501_() * 360),
                        entity.m_20208_(.5),
                        entity.m_20186_() + .04,
                        entity.m_20262_(.5),
                        0, 0, 0
                );
            }

            // At amplifier 2 or more, adds a splash at the entity's own x and z when f_19797_ is a
            // multiple of 4 and EntityUtils.isMoving holds.
            if (EntityUtils.isMoving(entity) && amplifier > 1 && entity.f_19797_ % 4 == 0) {
                entity.m_9236_().m_7106_(
                        new BloodSplashData(90, rand.m_188501_() * 360),
                        entity.m_20185_(),
                        entity.m_20186_() + .04,
                        entity.m_20189_(),
                        0, 0, 0
                );
            }
        }
    }

    @Contract(pure = true)
    @Override
    public @Unmodifiable List<ItemStack> getCurativeItems() {
        // An empty list means no item stack counts as a cure.
        return Collections.emptyList();
    }

    @Contract(pure = true)
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    @Contract(pure = true)
    public boolean shouldSync(@NotNull LivingEntity entity, @NotNull MobEffectInstance inst) {
        return true;
    }

    @Override
    @Contract(pure = true)
    public int getSyncInterval() {
        // Overrides the default interval of 20 from ISyncMobEffect.
        return 1;
    }
}
