package org.mivira.skulllib.io.gen.server.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraftforge.common.data.GlobalLootModifierProvider;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootTableIdCondition;
import net.minecraftforge.data.event.GatherDataEvent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Subclasses register modifiers through builder(id) and then build(factory).
 */
public abstract class SLIBGlobalLootModifierProvider extends GlobalLootModifierProvider {
    protected SLIBGlobalLootModifierProvider(@NotNull GatherDataEvent event, @NotNull String id) {
        super(event.getGenerator().getPackOutput(), id);
    }

    /**
     * Creates an internal modifier builder.
     * @param id name of the modifier.
     * @return An internal modifier builder.
     */
    @Contract(value = "_ -> new", pure = true)
    protected final @NotNull ModifierBuilder builder(@NotNull String id) {
        return new ModifierBuilder(id);
    }

    /**
     * Helper method for creating basic conditions for Loot Table/Chance based conditions.
     * @param source Source of the Loot Table.
     * @param chance Chance of the overall drop happening.
     * @return An array containing both the loot table id check, and chance check.
     */
    @Contract("_, _ -> new")
    protected final LootItemCondition @NotNull [] createConditions(@NotNull Source source, float chance) {
        // Both conditions must pass. For example, a chance of 0.25 means the table id has to match
        // and then a 25% roll has to succeed. A null source throws here.
        return new LootItemCondition[] {
            new LootTableIdCondition.Builder(new ResourceLocation(source.getId())).m_6409_(),
            LootItemRandomChanceCondition.m_81927_(chance).m_6409_()
        };
    }

    /**
     * Builder for the internal modifier.
     */
    public final class ModifierBuilder {
        private final String id;
        private Source source;
        /**
         * Chances that are never set stay at 0.
         */
        private float sourceChance;
        private Item item;
        private float itemChance;

        public ModifierBuilder(@NotNull String id) {
            this.id = id;
        }

        /**
         * Builds the modifier with the specified factory then adds it to the list.
         * @param factory Factory for the modifier.
         */
        public void build(@NotNull ModifierFactory factory) {
            // sourceChance goes into the conditions, while itemChance and item go to the factory.
            // Set the source before calling this.
            SLIBGlobalLootModifierProvider.this.add(
                id, (IGlobalLootModifier) factory.create(createConditions(
                    source, sourceChance),
                    item,
                    itemChance
                )
            );
        }

        public ModifierBuilder source(Source source) {
            this.source = source;
            return this;
        }

        public ModifierBuilder sourceChance(float sourceChance) {
            this.sourceChance = sourceChance;
            return this;
        }

        public ModifierBuilder item(Item item) {
            this.item = item;
            return this;
        }

        public ModifierBuilder itemChance(float itemChance) {
            this.itemChance = itemChance;
            return this;
        }
    }
}
