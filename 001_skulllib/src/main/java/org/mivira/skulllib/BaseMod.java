package org.mivira.skulllib;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.misc.PotionRecipe;

/**
 * An abstract class that sets up a mod's proxy and separated server/client sides.
 *
 * @param <P> an {@link IModProxy} for the server and client side initialization
 */
public abstract class BaseMod<P extends IModProxy>
{
	/**
	 * The mod event bus.
	 */
	protected final IEventBus bus = FMLJavaModLoadingContext.get()
			.getModEventBus();

	/**
	 * A mod proxy for the server side.
	 */
	protected final P serverProxy;

	/**
	 * Creates a new mod instance.
	 *
	 * @param serverSupplier the server proxy to register
	 */
	public BaseMod(@NotNull Supplier<P> serverSupplier)
	{
		// Both setup hooks are registered before any subclass code runs, so an override of
		// onCommonSetup or onClientSetup is always wired up.
		this.bus.addListener(this::onCommonSetup);
		this.bus.addListener(this::onClientSetup);
		// enqueueWork defers the task to the main thread after the parallel setup phase, so shared
		// map edits like composter or strippables don't race other mods.
		this.bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(this::commonSetupTasks));
		// The client proxy is built only here, when client setup fires, so client-only classes are
		// never loaded on a dedicated server.
		this.bus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() -> createClientProxy().clientInit()));
		// Built on both sides despite the name; it runs before the subclass constructor body, so
		// subclass registrations and fields are not yet in place.
		this.serverProxy = serverSupplier.get();
		this.serverProxy.commonInit();
		MinecraftForge.EVENT_BUS.register(this);
	}

	/**
	 * Creates a client proxy for the current mod.
	 */
	protected abstract @NotNull P createClientProxy();

	/**
	 * {@code  FMLCommonSetupEvent } callback.
	 * <p><b>Should not be overridden in most use cases.</b>
	 */
	protected void onCommonSetup(@NotNull FMLCommonSetupEvent event)
	{
	}

	/**
	 * {@code  FMLClientSetupEvent } callback.
	 * <p><b>Should not be overridden in most use cases.</b>
	 */
	protected void onClientSetup(@NotNull FMLClientSetupEvent event)
	{
	}

	/**
	 * Common parallel setup tasks to execute. Called after {@code FMLCommonSetupEvent}.
	 * <p><b>Should be overridden when there are deferred common tasks to execute.</b>
	 */
	protected void commonSetupTasks()
	{
	}

	/**
	 * Makes a block flammable. This should be executed at common/server setup.
	 *
	 * @param block          the block to make flammable
	 * @param ignitionChance the chance to catch on fire
	 * @param burnRate       the rate at which to burn away
	 */
	protected void makeFlammable(@NotNull Block block, int ignitionChance, int burnRate)
	{
		((FireBlock) Blocks.f_50083_).m_53444_(block, ignitionChance, burnRate);
	}

	/**
	 * Adds a custom composter recipe. This should be executed at common/server setup.
	 *
	 * @param item   the item to use
	 * @param chance the chance to turn into a bonemeal
	 */
	protected void addToComposter(@NotNull ItemLike item, float chance)
	{
		// Writes into a map shared by every mod; putting the same item again replaces its earlier
		// chance.
		ComposterBlock.f_51914_.put(item.m_5456_(), chance);
	}

	/**
	 * Adds strippable blocks. This should be executed at common/server setup.
	 *
	 * @param strippables the strippable blocks to add
	 */
	@SuppressWarnings("deprecation")
	protected void addStrippables(@NotNull Map<Block, Block> strippables)
	{
		// The field holds an immutable map, so it is rebuilt instead of mutated. Guava's build()
		// throws if a block in strippables already has an entry.
		AxeItem.f_150683_ = new ImmutableMap.Builder<Block, Block>().putAll(AxeItem.f_150683_)
				.putAll(strippables)
				.build();
	}

	/**
	 * Adds a new potion recipe. This should be executed at common/server setup.
	 *
	 * @param input   the input potion
	 * @param reagent the reagent item
	 * @param output  the output potion
	 * @see PotionRecipe#PotionRecipe(Potion, ItemLike, Potion)
	 */
	protected void addPotion(@NotNull Potion input, @NotNull ItemLike reagent, @NotNull Potion output)
	{
		// Registration happens at construction, so each call adds one recipe; calling twice adds
		// it twice.
		new PotionRecipe(input, reagent, output).register();
	}

	/**
	 * Adds a new potion recipe. This should be executed at common/server setup.
	 *
	 * @param input      the input potion
	 * @param reagent    the reagent item
	 * @param output     the output potion
	 * @param potionType the type of the output potion
	 * @see PotionRecipe#PotionRecipe(Potion, ItemLike, ItemStack)
	 * @see PotionRecipe#createPotionStack(Potion, Item)
	 */
	protected void addPotion(@NotNull Potion input, @NotNull ItemLike reagent,
							 @NotNull Potion output, @NotNull Item potionType)
	{
		// Same as above, but the output stack is built for the given potion item type.
		new PotionRecipe(input, reagent, PotionRecipe.createPotionStack(output, potionType)).register();
	}
}
