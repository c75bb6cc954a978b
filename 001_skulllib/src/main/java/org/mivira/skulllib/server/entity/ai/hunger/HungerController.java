/*
 * Drives an animal's hunger on the server through update. Hunger and starvation ticks live on the
 * animal; they are read at the start of update and written back at its end. While fed, hunger
 * decays on a size-scaled interval and the animal heals. At zero hunger a counter grows, random
 * debuffs fire, and damage starts after 600 calls. eat and starve clamp into 0..maxHunger, and the
 * static Events handlers feed killers and strip their victims' food drops.
 */
package org.mivira.skulllib.server.entity.ai.hunger;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.common.time.Cooldown;
import org.mivira.skulllib.common.time.RandomRunnable;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Controller for hunger in animal entities. Handles hunger decay and eating. <br>
 * Eat items from animal's diet.
 */
public class HungerController<T extends BaseAnimal<T>> {
    @NotNull
    public final T animal;
    public final int maxHunger;
    @NotNull
    private final Params params;

    private final RandomRunnable starvationBehavior = new RandomRunnable();
    private final Cooldown damageCooldown = new Cooldown(0);
    private final Cooldown healCooldown = new Cooldown(0);

    public HungerController(@NotNull T animal, int maxHunger, @NotNull Params params) {
        this.animal = animal;
        this.maxHunger = maxHunger;
        this.params = params;

        // 1 секунда = 20 ticks
        this.starvationBehavior.addAction(new RandomRunnable.Action(1.0f, 40, new Runnable() {
            @Override
            public void run() {
                animal.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1, false, false));
                animal.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1, false, false));
            }
        }));
    }

    public void update() {
        // Returns at once when the level's f_46443_ flag is set, so no hunger state changes in
        // that case.
        if (this.animal.m_9236_().f_46443_) return;
        float size = (this.animal.m_20205_() + this.animal.m_20206_()) / 2.0f;
        float health = this.animal.m_21223_();
        float max = this.animal.m_21233_();
        int hunger = animal.getHunger();
        int starvationTicks = animal.getStarvationTicks();

        if (hunger > 0) {
            // Any positive hunger clears the starvation counter, so the 600-call damage delay
            // starts over after each feeding.
            starvationTicks = 0;

            // Decay
            final int baseInterval = 720;
            // Scales with the mean of width and height. For width 0.9 and height 1.4, size is 1.15
            // and round(720 × 1.15 × 0.8) = 662 ticks. A 0.1 by 0.1 mob gives 58, which is raised
            // to the 100-tick floor.
            int interval = Math.max(Math.round(baseInterval * size * 0.8f), 100);
            // Decays only on ticks where f_19797_ is an exact multiple of interval.
            if (this.animal.f_19797_ % interval == 0) {
                // Clamped at 0, so hunger never goes below zero when decayRate exceeds what is
                // left.
                hunger = Math.max(hunger - this.params.decayRate, 0);
            }

            if (health < max) {
                // Below half health, with m_5912_ false and m_5803_ true, f_19605_ is reapplied
                // for 100 ticks. Otherwise healCooldown gates a flat 1-point heal with a 120-tick
                // reset.
                if (health < (max / 2.0f) & !this.animal.m_5912_() && this.animal.m_5803_()) {
                    this.animal.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0, false, false));
                } else if (this.healCooldown.tickAndCheck()) {
                    this.animal.m_5634_(1.0f);
                    this.healCooldown.reset(120);
                }
            }

        } else {
            starvationTicks++;
            this.starvationBehavior.update();

            if (starvationTicks >= 600 && this.damageCooldown.tickAndCheck()) {
                // Damage stops at 5% of max health. With a max of 20 the floor is 1.0, and the
                // 200-tick cooldown is only reset after a hit.
                float minHealth = max * 0.05f;
                if (health > minHealth) {
                    this.animal.m_6469_(this.animal.m_269291_().m_269064_(), 1.0f);
                    this.damageCooldown.reset(200);
                }
            }
        }

        animal.setHunger(hunger);
        animal.setStarvationTicks(starvationTicks);
    }

    public @NotNull HungerController<T> starve(int hunger) {
        // Clamps at zero, so hunger 10 starved by 25 stores 0.
        animal.setHunger(Math.max(animal.getHunger() - hunger, 0));
        return this;
    }

    public void onKillEntity(@NotNull LivingEntity target) {
        this.eat(this.params.saturationPerKill);
    }

    public @NotNull HungerController<T> eat(int saturation) {
        // Clamps at maxHunger, so 90 plus 20 with a max of 100 stores 100.
        animal.setHunger(Math.min(animal.getHunger() + saturation, this.maxHunger));
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean tryEatItem(@NotNull ItemStack stack) {
        if (this.animal.diet.is(stack.m_41720_())) {
            this.eat(this.params.saturationPerKill);
            stack.m_41774_(1);
            return true;
        }
        return false;
    }

    @Mod.EventBusSubscriber(modid = "skulllib")
    private static final class Events {
        final HungerController controller;
        private Events(HungerController controller) {
            this.controller = controller;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @SubscribeEvent
        public static void onLivingDeath(@NotNull LivingDeathEvent event) {
            if (event.getSource().m_7640_() instanceof BaseAnimal<?> animal && animal.hunger != null)
                animal.hunger.onKillEntity(event.getEntity());
        }

        @SubscribeEvent
        public static void onLivingDrops(@NotNull LivingDropsEvent event) {
            // For a BaseAnimal killer that has a controller, every drop whose item reports
            // FoodProperties is removed.
            if (event.getSource().m_7640_() instanceof BaseAnimal<?> animal && animal.hunger != null)
                event.getDrops().removeIf(itemEntity -> {
                    FoodProperties food = itemEntity.m_32055_().m_41720_().m_41473_();
                    return food != null;
                });
        }
    }

    /**
     * Ratios of maxHunger. With a max of 100 and a ratio of 0.3, the animal counts as hungry at 30
     * or less, because both checks use <=.
     */
    private float meatHungerThreshold = 0.5f;
    private float plantHungerThreshold = 0.5f;

    public @NotNull HungerController<T> setMeatHungerThreshold(float ratio) {
        this.meatHungerThreshold = ratio;
        return this;
    }

    public @NotNull HungerController<T> setPlantHungerThreshold(float ratio) {
        this.plantHungerThreshold = ratio;
        return this;
    }

    public boolean isHungryForMeat() {
        return this.animal.getHunger() <= this.maxHunger * this.meatHungerThreshold;
    }

    public boolean isHungryForPlants() {
        return this.animal.getHunger() <= this.maxHunger * this.plantHungerThreshold;
    }

    /**
     * Uses integer division, so a max of 7 gives 3: hunger 3 counts as hungry and 4 does not.
     */
    public boolean isHungry() {
        return this.animal.getHunger() <= (this.maxHunger / 2);
    }

    public boolean isFull() {
        return this.animal.getHunger() >= this.maxHunger;
    }

    public record Params(int saturationPerKill, int decayRate) {
        @Override
        public @NotNull String toString() {
            return String.format("Saturation per kill: %s, Decay rate: %s", saturationPerKill, decayRate);
        }
    }

    @Override
    public @NotNull String toString() {
        return String.format("Current hunger: %s, Max Hunger: %s", this.animal.getHunger(), this.maxHunger);
    }
}
