/*
 * Groups static registration helpers into nested classes: Damage builds damage type keys, Tiers
 * creates and registers tool tiers, and GameRule registers boolean and integer game rules. Damage
 * and Tiers place names in the mod's namespace through ModResources. GameRule uses its names as
 * given. None of the classes can be instantiated.
 */
package org.mivira.skulllib.server.registry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.common.TierSortingRegistry;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.ModResources;

public class RegistryUtils {

    public static final class Damage extends RegistryUtils {
        public static @NotNull ResourceKey<DamageType> reg(@NotNull String name, @NotNull ModResources resource) {
            // The name becomes a location through resources.modLoc and is paired with the damage
            // type registry. This only builds a key and registers nothing.
            return ResourceKey.m_135785_(Registries.f_268580_, resource.modLoc(name));
        }

        /**
         * Throwing here stops creation even when the private constructor is reached by reflection.
         */
        private Damage() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    public static final class Tiers extends RegistryUtils {
        /**
         * The name is used twice. For example, "steel" gives the tier id modLoc("steel") and the
         * tag modLoc("needs_steel_tool"). The returned tier is the one TierSortingRegistry hands
         * back.
         */
        public static @NotNull Tier reg(
                String name,
                @NotNull ModResources resources,
                int level,
                int uses,
                float speed,
                float attackDamage,
                int enchantmentValue,
                @NotNull Supplier<Ingredient> repairIngredient) {
            // Every tier gets its own needs_<name>_tool block tag. The after and before lists are
            // empty, so no order against other tiers is declared.
            return TierSortingRegistry.registerTier(
                    new ForgeTier(level, uses, speed, attackDamage, enchantmentValue, BlockTags.create(resources.modLoc("needs_" + name + "_tool")), repairIngredient),
                    resources.modLoc(name),
                    List.of(), List.of()
            );
        }

        private Tiers() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    public static final class GameRule extends RegistryUtils {
        @Contract("_, _, _ -> new")
        public static GameRules.@NotNull Key<GameRules.BooleanValue> regBool(String name, @NotNull GameRules.Category category, boolean defaultVal) {
            // The rule name gets no mod namespace, unlike the Damage and Tiers helpers. The
            // boolean value type is built with defaultVal as its starting value.
            return GameRules.m_46189_(name, category, GameRules.BooleanValue.m_46250_(defaultVal));
        }

        @Contract("_, _, _ -> new")
        public static GameRules.@NotNull Key<GameRules.IntegerValue> regInt(String name, @NotNull GameRules.Category category, int defaultVal) {
            // Same as regBool, but the value type is an integer one built with defaultVal.
            return GameRules.m_46189_(name, category, GameRules.IntegerValue.m_46312_(defaultVal));
        }

        private GameRule() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    /**
     * Private, so only the nested helper classes inside this outer class can call it, through
     * their own constructors.
     */
    private RegistryUtils() { }
}
