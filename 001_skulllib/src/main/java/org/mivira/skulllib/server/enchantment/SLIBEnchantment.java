/*
 * An enchantment whose properties and hooks all come from a Data object built through the Lombok
 * builder that Data.setup() opens. Rarity, category and slots go to the superclass constructor.
 * The other overrides forward to Data's getters, and a null damageBonus or postAttack counts as
 * absent.
 */
package org.mivira.skulllib.server.enchantment;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.Builder;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import org.jetbrains.annotations.NotNull;

public class SLIBEnchantment extends Enchantment {
    private final Data data;

    public SLIBEnchantment(@NotNull Data data) {
        super(data.rarity(), data.category(), data.slots());
        this.data = data;
    }

    @Override
    public int m_6586_() {
        return this.data.maxLevel();
    }

    @Override
    public boolean m_6591_() {
        return this.data.isTreasure();
    }

    @Override
    public boolean m_6589_() {
        return this.data.isCurse();
    }

    @Override
    public int m_6183_(int level) {
        // Default minCost gives 1 + level * 10, so level 1 costs 11 and level 3 costs 31.
        return this.data.minCost().apply(level);
    }

    public boolean m_6081_(@NotNull ItemStack stack) {
        // Unless replaced in the builder, the predicate accepts every stack.
        return this.data.canEnchant().test(stack);
    }

    @Override
    public void m_7677_(@NotNull LivingEntity attacker, @NotNull Entity target, int level) {
        // postAttack has no builder default, so it stays null unless set and the hook then does
        // nothing.
        if (this.data.postAttack() != null)
            this.data.postAttack().accept(attacker, target, level);
    }

    @Override
    public float m_7335_(int level, @NotNull MobType type) {
        float result = 0;
        // Without a damageBonus function the bonus is 0 for every level and mob type.
        if (this.data.damageBonus() != null)
            result = this.data.damageBonus().apply(level, type);
        return result;
    }

    public Data data() {
        return this.data;
    }

    @FunctionalInterface
    public interface PostAttackAction {
        void accept(@NotNull LivingEntity attacker, @NotNull Entity target, int level);
    }

    @Builder(builderMethodName = "setup", setterPrefix = "")
    public static class Data {
        @Builder.Default
        private Rarity rarity = Rarity.COMMON;
        @Builder.Default
        private EnchantmentCategory category = EnchantmentCategory.WEAPON;
        /**
         * slots() returns this array itself, so callers share the same array instance.
         */
        @Builder.Default
        private EquipmentSlot[] slots = {EquipmentSlot.MAINHAND};
        @Builder.Default
        private int maxLevel = 1;
        @Builder.Default
        private boolean isTreasure = false;
        @Builder.Default
        private boolean isCurse = false;
        @Builder.Default
        private Predicate<ItemStack> canEnchant = stack -> true;
        @Builder.Default
        private Function<Integer, Integer> minCost = lvl -> 1 + lvl * 10;

        /**
         * No default, so this stays null unless the builder sets it.
         */
        private BiFunction<Integer, MobType, Float> damageBonus;
        private PostAttackAction postAttack;

        public Rarity rarity() {
            return this.rarity;
        }

        public EnchantmentCategory category() {
            return this.category;
        }

        public EquipmentSlot[] slots() {
            return this.slots;
        }

        public int maxLevel() {
            return this.maxLevel;
        }

        public boolean isTreasure() {
            return this.isTreasure;
        }

        public boolean isCurse() {
            return this.isCurse;
        }

        public Predicate<ItemStack> canEnchant() {
            return this.canEnchant;
        }

        public Function<Integer, Integer> minCost() {
            return this.minCost;
        }

        public BiFunction<Integer, MobType, Float> damageBonus() {
            return this.damageBonus;
        }

        public PostAttackAction postAttack() {
            return this.postAttack;
        }
    }
}
