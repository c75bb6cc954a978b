/*
 * Loads a dependent mod that builds its content through the library's builders. In one test on a
 * dedicated-server host, it checks that each piece registers under the mod's id and works in game.
 * The pieces are the critter entity and its attributes, the egg block and its item, a plain item,
 * a mob effect with its potions and speed modifier, and a creative tab's contents. The
 * common-setup helpers for fire, axe stripping, composting and brewing are checked too. The effect
 * checks rely on host ticks counting down the effect's duration, and the brewing checks reuse one
 * awkward potion stack.
 */
package org.mivira.skulllib.server.builder;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.DependentMod;
import org.mivira.skulllib.DependentMod.Critter;
import org.mivira.skulllib.server.effect.SLIBMobEffect;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;
import static org.mivira.skulllib.DependentMod.*;

class BuildersTest {
	@Test
	void aModsBuiltContentRegistersAndWorksAndTheBaseModHelpersTakeEffect(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(DependentMod.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		ServerLevel level = (ServerLevel) host.getPlayer().m_9236_();

		// Entity type with its attributes, block with its item, plain item, effect.
		assertEquals(new ResourceLocation(ID, "critter"), ForgeRegistries.ENTITY_TYPES.getKey(CRITTER.get()));
		assertEquals(6.0F, CRITTER.get().m_20615_(level).m_21233_());
		assertEquals(EGG.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation(ID, "critter_egg")));
		assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(ID, "critter_egg")));
		assertEquals(REAGENT.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation(ID, "reagent")));
		assertInstanceOf(SLIBMobEffect.class, ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(ID, "swift")));

		// The effect's potions brew: awkward + reagent gives it, redstone makes it last longer.
		ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
		// The awkward stack brewed with the reagent yields a stack whose potion is the effect's
		// base potion.
		ItemStack swift = BrewingRecipeRegistry.getOutput(awkward, new ItemStack(REAGENT.get()));
		// getPotion returns an Optional, so orElseThrow fails the test if no potion of that kind
		// was registered.
		assertSame(EffectBuilder.getPotion(SWIFT, EffectBuilder.PotionType.BASE).orElseThrow().get(), PotionUtils.m_43579_(swift));
		ItemStack longSwift = BrewingRecipeRegistry.getOutput(swift, new ItemStack(Items.f_42451_));
		assertSame(EffectBuilder.getPotion(SWIFT, EffectBuilder.PotionType.LONG).orElseThrow().get(), PotionUtils.m_43579_(longSwift));

		// The effect's speed modifier (+20% a level) holds while it lasts and is gone at its end.
		Critter mob = CRITTER.get().m_20615_(level);
		level.m_7967_(mob);
		AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
		double base = speed.m_22135_();
		// Two ticks at amplifier 0: the modifier applies at once, giving base × 1.2, e.g. 0.25
		// becomes 0.3.
		mob.m_7292_(new MobEffectInstance(SWIFT.get(), 2));
		assertEquals(base * 1.2, speed.m_22135_(), 1e-9);
		// Two ticks use up the two-tick duration, after which the effect and its modifier must
		// both be gone.
		host.tick();
		host.tick();
		assertFalse(mob.m_21023_(SWIFT.get()));
		assertEquals(base, speed.m_22135_());
		// The strong potion's level (amplifier 1) doubles it.
		mob.m_7292_(new MobEffectInstance(SWIFT.get(), 2, 1));
		// Amplifier 1 counts as a second level: 2 × 20% = 40%, so base × 1.4.
		assertEquals(base * 1.4, speed.m_22135_(), 1e-9);

		// The tab shows its items, with the one another mod placed first.
		CreativeModeTab tab = TAB.get();
		// The tab's items are read only after this build call with fresh display parameters.
		tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
		assertEquals(List.of(GLOW.get(), REAGENT.get()), tab.m_261235_().stream().map(ItemStack::m_41720_).toList());

		// BaseMod helpers, run in the mod's common setup tasks.
		FireBlock fire = (FireBlock) Blocks.f_50083_;
		// The helper's ignite and burn odds are read back for the log's default state.
		assertEquals(5, fire.getIgniteOdds(LOG.get().m_49966_()));
		assertEquals(20, fire.getBurnOdds(LOG.get().m_49966_()));
		// AxeItem's map must send LOG to STRIPPED_LOG.
		assertEquals(STRIPPED_LOG.get(), AxeItem.f_150683_.get(LOG.get()));
		assertEquals(0.3F, ComposterBlock.f_51914_.getFloat(REAGENT.get()));
		assertEquals(0.65F, ComposterBlock.f_51914_.getFloat(LOG.get().m_5456_()), "a block is composted as its item");
		// Awkward plus GLOW gives PLAIN, a brewing recipe that comes from a setup helper rather
		// than from the effect's own potions.
		assertSame(PLAIN.get(), PotionUtils.m_43579_(BrewingRecipeRegistry.getOutput(awkward, new ItemStack(GLOW.get()))));
	}
}
