/*
 * Declares a mob effect with no curative items that always asks to be synced, plus a shared speed
 * modifier under a fixed name-derived UUID. It keeps the default sync interval of 20 from
 * ISyncMobEffect.
 */
package org.mivira.skulllib.server.effect;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public final class FearEffect extends SLIBMobEffect implements ISyncMobEffect {
    public static final UUID FEAR_MODIFIER_UUID =
            UUID.nameUUIDFromBytes("fear-speed-modifier".getBytes(StandardCharsets.UTF_8));

    /**
     * With MULTIPLY_TOTAL, an amount of -1 multiplies the total by 1 + (-1) = 0.
     */
    public static final AttributeModifier FEAR_SPEED_MODIFIER = new AttributeModifier(
            FEAR_MODIFIER_UUID,
            "skulllib:fear_freeze",
            -1,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );

    public FearEffect(@NotNull MobEffectCategory category, @NotNull Color color) {
        super(category, color);
    }

    @Contract(pure = true)
    @Override
    public @Unmodifiable List<ItemStack> getCurativeItems() {
        // An empty list means no item stack counts as a cure.
        return Collections.emptyList();
    }

    @Override
    public boolean shouldSync(@NotNull LivingEntity entity, @NotNull MobEffectInstance inst) {
        // Returns true for every entity and instance.
        return true;
    }
}
