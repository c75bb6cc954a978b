/*
 * Test mod that drives the library's builders end to end. Its static fields create deferred
 * registers and declare through them an entity, blocks, items, an effect with potions, a creative
 * tab, a client option and a wood set. The constructor attaches each register to the mod event
 * bus, and commonSetupTasks wires flammability, composting, stripping and brewing once the
 * registry objects exist. The static members initialize in textual order, so a field may only
 * refer to fields declared above it.
 */
package org.mivira.skulllib;

import java.awt.Color;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.misc.OptionData;
import org.mivira.skulllib.client.misc.OptionFactory;
import org.mivira.skulllib.client.misc.OptionLayout;
import org.mivira.skulllib.client.misc.OptionScreens;
import org.mivira.skulllib.client.misc.SLIBClientOptions;
import org.mivira.skulllib.client.misc.SLIBOptions;
import org.mivira.skulllib.server.SLIBServerProxy;
import org.mivira.skulllib.server.block.egg.SLIBEggBlock;
import org.mivira.skulllib.server.builder.BlockBuilder;
import org.mivira.skulllib.server.builder.EffectBuilder;
import org.mivira.skulllib.server.builder.EntityBuilder;
import org.mivira.skulllib.server.builder.ItemBuilder;
import org.mivira.skulllib.server.builder.TabBuilder;
import org.mivira.skulllib.server.registry.blockset.BlockSet;
import org.mivira.skulllib.server.registry.blockset.preset.WoodSet;
import org.mivira.skulllib.server.tag.ExtendedCompoundTag;
import org.mivira.skulllib.server.tag.IEntityData;

/**
 * A mod built on SkullLIB, as the library's builders and BaseMod helpers expect one. Forge
 * constructs the library before the mods that depend on it; the host runs one mod class, so this
 * one constructs SkullLIB as its class loads, then registers its own content.
 */
@Mod(SkullLIB.ID)
public final class DependentMod extends BaseMod<IModProxy> {
	public static final String ID = "slibtest";

	static {
		// Static initializers run in textual order, so the library is constructed before any
		// register or builder below is created.
		new SkullLIB();
	}

	static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
	static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
	static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
	static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ID);
	/**
	 * The potion register is keyed by the registry name "potion". EffectBuilder adds the swift
	 * potions to it, and PLAIN is registered on it directly.
	 */
	static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("potion")), ID);
	static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);

	/**
	 * The attributes lambda adds one base value, 6.0, to the entity's attribute set.
	 */
	public static final RegistryObject<EntityType<Critter>> CRITTER = new EntityBuilder(ENTITIES).of(Critter::new, MobCategory.CREATURE)
			.name("critter").size(0.5F, 0.5F).attributes(a -> a.m_22268_(Attributes.f_22276_, 6.0)).build();
	/**
	 * The egg refers to CRITTER, so CRITTER must be declared above it. A field declared later
	 * would still be null when this line runs.
	 */
	public static final RegistryObject<Block> EGG = new BlockBuilder(BLOCKS, ITEMS)
			.egg("critter", CRITTER, new SLIBEggBlock.Data(2, 3, 1, 0, 0, 1, 1)).build();
	public static final RegistryObject<Block> LOG = new BlockBuilder(BLOCKS, ITEMS).simple("log", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50011_))).build();
	/**
	 * Paired with LOG in commonSetupTasks as its stripped form.
	 */
	public static final RegistryObject<Block> STRIPPED_LOG = new BlockBuilder(BLOCKS, ITEMS).simple("stripped_log", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50011_))).build();
	public static final RegistryObject<Item> REAGENT = new ItemBuilder(ITEMS).simple("reagent").build();
	public static final RegistryObject<Item> GLOW = new ItemBuilder(ITEMS).simple("glow").build();
	/**
	 * With MULTIPLY_TOTAL at amplifier 0, the attribute is multiplied by 1 + 0.2 = 1.2. The
	 * ingredient is a supplier because REAGENT.get() only works after registration; calling it
	 * while the class loads would fail.
	 */
	public static final RegistryObject<MobEffect> SWIFT = new EffectBuilder(EFFECTS, POTIONS).simple("swift", MobEffectCategory.BENEFICIAL, Color.CYAN)
			.withAttribute(Attributes.f_22279_, "6f8e8b3a-4c2d-4c8e-9a1b-0d2c3e4f5a6b", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL)
			.withPotion(3600, 0).withLongPotion(9600).brewedWith(() -> Ingredient.m_43929_(REAGENT.get())).build();
	/**
	 * The result of the brewing recipe added in commonSetupTasks.
	 */
	public static final RegistryObject<Potion> PLAIN = POTIONS.register("plain", () -> new Potion("slibtest:plain"));
	/**
	 * The tab lists only REAGENT itself. GLOW is added by the modify call in the static block
	 * below.
	 */
	public static final RegistryObject<CreativeModeTab> TAB = new TabBuilder(TABS).name("things")
			.displayItems(output -> output.accept(REAGENT)).build();
	/**
	 * This register is attached to the bus only on the client, in the constructor, so the hints
	 * option exists only there.
	 */
	static final DeferredRegister<OptionData<?>> OPTIONS = DeferredRegister.create(SLIBOptions.REGISTRY_KEY, ID);
	/**
	 * A boolean option that defaults to true; its change callback does nothing.
	 */
	public static final RegistryObject<OptionData<?>> HINTS = OPTIONS.register("hints", () -> OptionData.<Boolean>builder()
			.category(SLIBClientOptions.CATEGORY_CAMERA).screen(OptionScreens.VIDEO).layout(OptionLayout.SMALL).priority(1)
			.option(OptionFactory.createBool("options.slibtest.hints", true, hints -> {})).build());
	/**
	 * The set goes into BlockSet's shared register, not into one of this mod's registers. The
	 * WoodSet receives LOG and this mod's BLOCKS and ITEMS, and the supplier defers building it
	 * until the register runs.
	 */
	public static final RegistryObject<WoodSet> MAPLE = BlockSet.regSet(BlockSet.DEFERRED_REGISTER, "maple",
			() -> new WoodSet("maple", new WoodType("maple", BlockSetType.f_271198_), LOG, BLOCKS, ITEMS));

	static {
		// Placed among the tab's contents when they are built, ahead of the rest.
		new TabBuilder(TABS).modify(ResourceKey.m_135785_(Registries.f_279569_, TAB.getId()), output -> output.first(GLOW));
	}

	public DependentMod() {
		super(SLIBServerProxy::new);
		// Each register must be attached during mod construction, before the registry events fire.
		// this.bus is inherited from BaseMod.
		ENTITIES.register(this.bus);
		BLOCKS.register(this.bus);
		ITEMS.register(this.bus);
		EFFECTS.register(this.bus);
		POTIONS.register(this.bus);
		TABS.register(this.bus);
		// The nested lambda keeps the OPTIONS registration from running on a dedicated server;
		// DistExecutor calls the outer supplier only on the client.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> OPTIONS.register(this.bus));
	}

	@Override
	protected @NotNull IModProxy createClientProxy() {
		// Returns the same proxy type as the constructor, so the client also uses SLIBServerProxy.
		return new SLIBServerProxy();
	}

	@Override
	protected void commonSetupTasks() {
		// Runs after registration, so every get() in this method returns a registered object.
		makeFlammable(LOG.get(), 5, 20);
		addToComposter(REAGENT.get(), 0.3F);
		addToComposter(LOG.get(), 0.65F);
		addStrippables(Map.of(LOG.get(), STRIPPED_LOG.get()));
		addPotion(Potions.f_43602_, GLOW.get(), PLAIN.get());
	}

	/**
	 * The mod's animal: it hatches from the egg block and lives in burrows. Like every entity that
	 * EntityMixin joins, it is an IEntityData holding the library's tag.
	 */
	public static final class Critter extends Animal implements IEntityData {
		/**
		 * The per-entity tag behind getModEntityData.
		 */
		private final CompoundTag data = new CompoundTag();

		public Critter(EntityType<? extends Animal> type, Level level) {
			super(type, level);
		}

		@Override
		public @NotNull ExtendedCompoundTag getModEntityData() {
			// Each call wraps the same data field.
			return ExtendedCompoundTag.wrap(data);
		}

		/**
		 * Dirty tracking is not kept here: setDirty and clearDirty do nothing, and isDirty always
		 * returns false.
		 */
		@Override
		public void setDirty() {
		}

		@Override
		public boolean isDirty() {
			return false;
		}

		@Override
		public void clearDirty() {
		}

		@Override
		public void modifyDirty(@NotNull Consumer<ExtendedCompoundTag> modification) {
			// Applies the change straight to the wrapped tag and records nothing as dirty.
			modification.accept(getModEntityData());
		}

		@Override
		public AgeableMob m_142606_(@NotNull ServerLevel level, @NotNull AgeableMob partner) {
			return null;
		}
	}
}
