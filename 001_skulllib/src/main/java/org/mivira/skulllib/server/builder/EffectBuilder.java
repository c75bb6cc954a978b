package org.mivira.skulllib.server.builder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.effect.SLIBMobEffect;
import org.mivira.skulllib.server.misc.PotionRecipe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@lombok.experimental.Accessors(fluent = true)
public final class EffectBuilder implements IBuilder<MobEffect> {

  /**
   * The type of potion to be registered Enum to manage prefixes & match ingredients
   */
  @lombok.Getter
  @lombok.experimental.Accessors(fluent = true)
  @lombok.AllArgsConstructor
  @lombok.ToString
  public enum PotionType {
    /**
     * Durations are in ticks at 20 per second: 3600 is 3 minutes, 9600 is 8 minutes, 1800 is 1.5
     * minutes. BASE must stay first, because the registration loop relies on this order.
     */
    BASE(null, 3600, 0, ""),
    LONG(Items.f_42451_, 9600, 0, "long_"),
    STRONG(Items.f_42525_, 1800, 1, "strong_");

    private final Item ingredient;
    /** Duration in ticks */
    private final int defaultDuration;
    /** Level in the game (0-indexed, so 0 = level 1) */
    private final int defaultAmplifier;
    /** "long_", "strong_", ... */
    private final String prefix;
  }

  /**
   * Internal builder state
   */
  @lombok.Setter(value = lombok.AccessLevel.PRIVATE)
  @lombok.Getter
  private String name;
  @lombok.Setter(value = lombok.AccessLevel.PRIVATE)
  @lombok.Getter
  private MobEffectCategory category;
  @lombok.Setter(value = lombok.AccessLevel.PRIVATE)
  @lombok.Getter
  private Color color;
  @lombok.Setter(value = lombok.AccessLevel.PRIVATE)
  @lombok.Getter
  private Supplier<MobEffect> customEffectSupplier;

  @lombok.Getter
  private final DeferredRegister<MobEffect> effectRegister;
  @lombok.Getter
  private final DeferredRegister<Potion> potionRegister;
  @lombok.Getter
  private final List<AttributeData> attributes = new ArrayList<>();
  /**
   * Each withPotion, withLongPotion or withStrongPotion call replaces the earlier entry of the
   * same type.
   */
  @lombok.Getter
  private final Map<PotionType, PotionData> activePotions = new EnumMap<>(PotionType.class);
  /** The ingredient that brews the base potion */
  @lombok.Setter(value = lombok.AccessLevel.PRIVATE)
  @lombok.Getter
  private Supplier<Ingredient> brewingIngredient;

  // Global registry to store built potions
  static final Map<RegistryObject<? extends MobEffect>, Map<PotionType, RegistryObject<Potion>>>
      POTION_MAPS = new HashMap<>();

  /**
   * Retrieves a registered potion for a given effect and type
   *
   * @param effect The effect registry object
   * @param type The type of potion (Base, Long, Strong)
   * @return The registry object for the potion, if present
   */
  @NotNull
  public static Optional<RegistryObject<Potion>> getPotion(@NotNull final RegistryObject<? extends MobEffect> effect,
                                                           @NotNull final PotionType type) {
    // Empty when the effect was never built or when that variant was not active.
    return Optional.ofNullable(POTION_MAPS.get(effect)).map(map -> map.get(type));
  }

  /** Pending brewing recipes, registered during common setup */
  static List<BrewingQueueData> QUEUE = new ArrayList<>();

  /**
   * Enqueues a brewing recipe using a direct Potion instance as input
   *
   * @param input The potion instance to brew
   * @param ingredient The ingredient used for brewing
   * @param output The resulting potion registry object
   */
  public static void enqueue(@NotNull final Potion input,
                             @NotNull final Supplier<Ingredient> ingredient,
                             @NotNull final RegistryObject<Potion> output) {
    // Exactly one of the two input fields is set; the registry input is left null here.
    QUEUE.add(new BrewingQueueData(input, null, ingredient, output));
  }

  /**
   * Enqueues a brewing recipe using a potion registry object as input
   *
   * @param input The potion registry object to brew
   * @param ingredient The ingredient used for brewing
   * @param output The resulting potion registry object
   */
  public static void enqueue(@NotNull final RegistryObject<Potion> input,
                             @NotNull final Supplier<Ingredient> ingredient,
                             @NotNull final RegistryObject<Potion> output) {
    // The direct potion input is left null, so the setup handler resolves this input from the
    // registry.
    QUEUE.add(new BrewingQueueData(null, input, ingredient, output));
  }

  /**
   * Initializes the builder for a standard simple effect.
   *
   * @param name The internal registry name
   * @param category The category (Beneficial, Harmful, Neutral)
   * @param color The visual color of the effect particles
   * @return The current builder instance
   */
  @NotNull
  public EffectBuilder simple(@NotNull final String name,
                              @NotNull final MobEffectCategory category,
                              final Color color) {
    this.name = name;
    this.category = category;
    this.color = color;
    return this;
  }

  /**
   * Initializes the builder with a custom effect implementation.
   *
   * @param name The internal registry name
   * @param customEffectSupplier The supplier for the custom effect instance
   * @return The current builder instance
   */
  @NotNull
  public EffectBuilder custom(@NotNull final String name,
                              @NotNull final Supplier<MobEffect> customEffectSupplier) {
    this.name = name;
    this.customEffectSupplier = customEffectSupplier;
    return this;
  }

  /**
   * Adds an attribute modifier to the effect.
   *
   * @param attribute The attribute to modify (e.g., Generic Movement Speed)
   * @param uuid The unique identifier for the modifier instance
   * @param amount The magnitude of the modification
   * @param operation How to apply the amount (Additive, Multiply, etc.)
   * @return The current builder instance
   */
  @NotNull
  public EffectBuilder withAttribute(@NotNull final Attribute attribute,
                                     @NotNull final String uuid,
                                     final double amount,
                                     @NotNull final AttributeModifier.Operation operation) {
    this.attributes.add(new AttributeData(attribute, uuid, amount, operation));
    return this;
  }

  /**
   * Activates a standard potion variant with custom settings.
   *
   * @param duration The duration in ticks
   * @param amplifier The level of the effect (0-indexed)
   * @return The current builder instance
   */
  @NotNull
  public EffectBuilder withPotion(final int duration, final int amplifier) {
    // The amplifier is 0-indexed, so passing 1 gives a level 2 effect.
    this.activePotions.put(PotionType.BASE, new PotionData(duration, amplifier));
    return this;
  }

  /**
   * Activates an extended duration variant with the default long amplifier.
   *
   * @param duration The specific tick duration for the long variant
   * @return The current builder instance
   */
  @NotNull
  public EffectBuilder withLongPotion(final int duration) {
    // The long variant always uses the LONG default amplifier of 0, i.e. level 1; only its
    // duration is configurable.
    this.activePotions.put(PotionType.LONG, new PotionData(duration, PotionType.LONG.defaultAmplifier()));
    return this;
  }

  /**
   * Activates a boosted strength variant.
   *
   * @param duration The duration in ticks
   * @param amplifier The boosted level of the effect
   * @return The current builder instance
   */
  @NotNull
  public EffectBuilder withStrongPotion(final int duration, final int amplifier) {
    this.activePotions.put(PotionType.STRONG, new PotionData(duration, amplifier));
    return this;
  }

  /**
   * Connects the effect's base potion to a brewing recipe
   *
   * @param ingredient The item required to brew this effect
   * @return The current builder instance
   */
  @NotNull
  public EffectBuilder brewedWith(@NotNull final Supplier<Ingredient> ingredient) {
    this.brewingIngredient = ingredient;
    return this;
  }

  /**
   * Finalizes the construction and registers the effect and potions
   *
   * @return The registered effect registry object
   * @throws IllegalStateException If the effect name is not defined or empty
   */
  @Override
  @NotNull
  public RegistryObject<MobEffect> build() {
    // A missing or empty name fails here, before anything is added to either register.
    if (this.name == null || this.name.isEmpty())
      throw new IllegalStateException("Effect name must be defined");
    // The custom supplier wins whenever it is set, so after custom() the category, color and
    // attributes are ignored, even if simple() is called later.
    final RegistryObject<MobEffect> registeredEffect = this.effectRegister.register(this.name,
        this.resolveSupplier());
    this.handlePotionRegistration(registeredEffect);
    return registeredEffect;
  }

  /** Creates the appropriate supplier for the MobEffect */
  @NotNull
  private Supplier<MobEffect> resolveSupplier() {
    return this.customEffectSupplier != null ?
        this.customEffectSupplier :
        () -> {
          // Runs only when the registry fires, and reads category, color and attributes through
          // this builder, so changes made after build() but before registration still apply.
          final SLIBMobEffect effect = new SLIBMobEffect(this.category, this.color);
          this.attributes.forEach(data -> effect.m_19472_(data.attribute(),
              data.uuid(),
              data.amount(),
              data.operation()));
          return effect;
        };
  }

  private void handlePotionRegistration(@NotNull final RegistryObject<MobEffect> effect) {
    final Map<PotionType, RegistryObject<Potion>> variantMap = new EnumMap<>(PotionType.class);
    RegistryObject<Potion> basePotion = null;
    // Iterates in declaration order, so BASE is always handled before LONG and STRONG and
    // basePotion is set before the variants that are brewed from it.
    for (final PotionType type : PotionType.values()) {
      if (!this.activePotions.containsKey(type))
        continue;
      final PotionData cfg = this.activePotions.get(type);
      final RegistryObject<Potion> reg;
      // Registry name is prefix plus name, e.g. "strong_" + "speed" gives "strong_speed"; BASE has
      // an empty prefix and keeps the plain name.
      reg = this.potionRegister.register(type.prefix + this.name, () -> new Potion(new MobEffectInstance(effect.get(),
          cfg.duration,
          cfg.amplifier)));
      variantMap.put(type, reg);
      if (type == PotionType.BASE) {
        basePotion = reg;
        // Brewing setup
        if (this.brewingIngredient != null)
          enqueue(Potions.f_43602_, this.brewingIngredient, basePotion);
        continue;
      }
      // Without an active BASE variant, LONG and STRONG are still registered but never get a
      // brewing recipe.
      if (basePotion != null) {
        final var basePotionSecond = basePotion;
        // Each variant is brewed from the base potion with its type's ingredient; BASE, whose
        // ingredient is null, never reaches this line.
        enqueue(basePotionSecond, () -> Ingredient.m_43929_(type.ingredient), reg);
      }
    }
    // Replaces any earlier map for this effect; getPotion only sees the variants that were active
    // during this build.
    POTION_MAPS.put(effect, variantMap);
  }

  /**
   * Holds attribute modification data that will be applied to the effect instance
   */
  public static final class AttributeData {
    private final Attribute attribute;
    private final String uuid;
    private final double amount;
    private final AttributeModifier.Operation operation;

    public AttributeData(final Attribute attribute, final String uuid, final double amount, final AttributeModifier.Operation operation) {
      this.attribute = attribute;
      this.uuid = uuid;
      this.amount = amount;
      this.operation = operation;
    }

    public Attribute attribute() {
      return this.attribute;
    }

    public String uuid() {
      return this.uuid;
    }

    public double amount() {
      return this.amount;
    }

    public AttributeModifier.Operation operation() {
      return this.operation;
    }

    @Override
    public boolean equals(final Object o) {
      if (o == this)
        return true;
      if (!(o instanceof final AttributeData other))
        return false;
      // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
      // bit-based hash below.
      if (Double.compare(this.amount(), other.amount()) != 0)
        return false;
      final Object this$attribute = this.attribute();
      final Object other$attribute = other.attribute();
      if (this$attribute == null ? other$attribute != null : !this$attribute.equals(other$attribute)) return false;
      final Object this$uuid = this.uuid();
      final Object other$uuid = other.uuid();
      if (this$uuid == null ? other$uuid != null : !this$uuid.equals(other$uuid)) return false;
      final Object this$operation = this.operation();
      final Object other$operation = other.operation();
      if (this$operation == null ? other$operation != null : !this$operation.equals(other$operation)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      final long $amount = Double.doubleToLongBits(this.amount());
      // Folds the 64 bits of the double into an int by XORing its high and low halves.
      result = result * PRIME + (int)($amount >>> 32 ^ $amount);
      final Object $attribute = this.attribute();
      result = result * PRIME + ($attribute == null ? 43 : $attribute.hashCode());
      final Object $uuid = this.uuid();
      result = result * PRIME + ($uuid == null ? 43 : $uuid.hashCode());
      final Object $operation = this.operation();
      result = result * PRIME + ($operation == null ? 43 : $operation.hashCode());
      return result;
    }

    @Override
    public String toString() {
      return "EffectBuilder.AttributeData(attribute=" + this.attribute() + ", uuid=" + this.uuid() + ", amount=" +
          this.amount() +
          ", operation=" + this.operation() + ")";
    }
  }

  /**
   * Container for temporary brewing data before processing in FMLCommonSetupEvent
   */
  @lombok.Value
  @lombok.experimental.Accessors(fluent = true)
  public static final class BrewingQueueData {
    /**
     * Exactly one of inputPotion and inputRegistry is non-null, depending on which enqueue
     * overload created the entry.
     */
    Potion inputPotion;
    RegistryObject<Potion> inputRegistry;
    Supplier<Ingredient> ingredient;
    RegistryObject<Potion> output;
  }

  public static final class PotionData {
    private final int duration;
    private final int amplifier;

    public PotionData(final int duration, final int amplifier) {
      this.duration = duration;
      this.amplifier = amplifier;
    }

    public int duration() {
      return this.duration;
    }

    public int amplifier() {
      return this.amplifier;
    }

    @Override
    public boolean equals(final Object o) {
      if (o == this)
        return true;
      if (!(o instanceof final PotionData other))
        return false;
      if (this.duration() != other.duration()) return false;
      return this.amplifier() == other.amplifier();
    }

    @Override
    public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      result = result * PRIME + this.duration();
      result = result * PRIME + this.amplifier();
      return result;
    }

    @Override
    public String toString() {
      return "EffectBuilder.PotionData(duration=" + this.duration() + ", amplifier=" + this.amplifier() + ")";
    }
  }

  /**
   * Inner class to handle Forge bus events
   */
  @Mod.EventBusSubscriber(modid = "skulllib",
                          bus = Mod.EventBusSubscriber.Bus.MOD)
  @lombok.experimental.UtilityClass
  private static class ModEvents {

    private static final Logger log = LoggerFactory.getLogger(ModEvents.class);

    @SubscribeEvent
    public static void onCommonSetup(@NotNull final FMLCommonSetupEvent event) {
      // The recipes are registered inside enqueueWork, so the work runs on the main thread rather
      // than during parallel mod setup.
      event.enqueueWork(() -> {
        // Entries are read once per common setup event, so anything enqueued after the event has
        // run is never turned into a recipe.
        for (final var data : QUEUE) {
          // Registry objects are resolved only now, after registration, because they cannot be
          // read while the queue is filled.
          final Potion inputPotion = data.inputRegistry != null ? data.inputRegistry.get() : data.inputPotion;
          final PotionRecipe recipe;
          recipe = new PotionRecipe(inputPotion, data.ingredient.get(), data.output.get());
          recipe.register();
        }
      });
    }
  }

  public EffectBuilder(final DeferredRegister<MobEffect> effectRegister, final DeferredRegister<Potion> potionRegister) {
    this.effectRegister = effectRegister;
    this.potionRegister = potionRegister;
  }
}
