/*
 * Exercises block behaviour that a dependent mod gets from the library, on a dedicated-server host
 * started once for the class. Each test places its blocks at its own coordinates in the shared
 * level, so that tests do not overwrite one another. It then calls block methods directly or ticks
 * the host. The tests cover an egg block that hatches and ignores an empty-hand click, and a
 * burrow that stores a nearby critter, survives a save and load and releases it. They also check
 * that a wood set's signs get the library's sign block entities and that its wall sign has an
 * empty collision shape.
 */
package org.mivira.skulllib.server.block;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.DependentMod;
import org.mivira.skulllib.DependentMod.Critter;
import org.mivira.skulllib.core.init.SLIBBlockEntities;
import org.mivira.skulllib.core.init.SLIBBlocks;
import org.mivira.skulllib.server.block.egg.SLIBEggBlock;
import org.mivira.skulllib.server.blockentity.sign.SLIBHangingSignBlockEntity;
import org.mivira.skulllib.server.blockentity.sign.SLIBSignBlockEntity;
import org.mivira.skulllib.server.blockentity.test.SLIBBurrowBlockEntity;
import org.mivira.skulllib.server.registry.blockset.preset.WoodSet;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class BlocksTest {
	private static Launcher host;
	private static ServerLevel level;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(DependentMod.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		// The cast holds because the host's player is on the server, so its level is a
		// ServerLevel.
		level = (ServerLevel) host.getPlayer().m_9236_();
	}

	@Test
	void eggBlockCracksThenHatchesOneBabyPerEgg() {
		BlockPos pos = new BlockPos(20, 64, 0);
		SLIBEggBlock egg = (SLIBEggBlock) DependentMod.EGG.get();
		level.m_46597_(pos, egg.m_49966_());
		// Random ticks, as the level gives them; this egg hatches on every one it is given.
		egg.m_213898_(level.m_8055_(pos), level, pos, level.f_46441_);
		// The first random tick cracks the egg, raising its hatch stage to 1 without hatching.
		assertEquals(1, egg.getHatch(level.m_8055_(pos)));
		egg.m_213898_(level.m_8055_(pos), level, pos, level.f_46441_);

		assertTrue(level.m_8055_(pos).m_60795_());
		List<Critter> babies = level.m_45976_(Critter.class, new AABB(pos).m_82400_(1.0));
		// The second tick leaves no block and two critters within a block of the spot, one per
		// egg, so the placed default state holds two eggs.
		assertEquals(2, babies.size());
		assertTrue(babies.stream().allMatch(Critter::m_6162_));
	}

	@Test
	void clickingAnEggBlockWithAnEmptyHandAddsNoEgg() {
		BlockPos pos = new BlockPos(22, 64, 0);
		SLIBEggBlock egg = (SLIBEggBlock) DependentMod.EGG.get();
		level.m_46597_(pos, egg.m_49966_());
		int before = egg.getEggs(level.m_8055_(pos));
		// The main hand is emptied first, because the player is shared and may still hold
		// something from another test.
		host.getPlayer().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		egg.m_6227_(level.m_8055_(pos), level, pos, host.getPlayer(), InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
		assertEquals(before, egg.getEggs(level.m_8055_(pos)), "eggs after an empty-hand click");
	}

	@Test
	void burrowStoresAnimalsNearbyKeepsThemThroughASaveAndReleasesThem() {
		BlockPos pos = new BlockPos(-20, 64, 0);
		level.m_46597_(pos, SLIBBlocks.BURROW.get().m_49966_());
		Critter critter = DependentMod.CRITTER.get().m_20615_(level);
		// Three blocks from the burrow, close enough for the single tick below to take the critter
		// in.
		critter.m_6034_(-17, 64, 0);
		level.m_7967_(critter);
		host.tick();

		SLIBBurrowBlockEntity burrow = (SLIBBurrowBlockEntity) level.m_7702_(pos);
		assertTrue(critter.m_213877_());
		assertEquals(1, burrow.getStoredCount());
		// Saved with its chunk and loaded back, the burrow is made by its own type.
		BlockEntity loaded = BlockEntity.m_155241_(pos, level.m_8055_(pos), burrow.m_187480_());
		// The copy made from the saved tag must be the library's burrow type and still hold the
		// one stored critter.
		assertEquals(1, assertInstanceOf(SLIBBurrowBlockEntity.class, loaded).getStoredCount());

		// The search box covers just the burrow's own block, so the critter must come out at that
		// spot.
		burrow.releaseAll(pos);
		assertEquals(0, burrow.getStoredCount());
		assertEquals(1, level.m_45976_(Critter.class, new AABB(pos)).size());
	}

	@Test
	void signBlocksOfAWoodSetGetTheModsSignBlockEntities() {
		WoodSet maple = DependentMod.MAPLE.get();
		// Each sign goes at its own z, 0 to 3, so placements do not replace one another; each
		// block entity's type must be the library's registered sign or hanging-sign type.
		assertSame(SLIBBlockEntities.SIGN.get(), place(maple.getBlock(WoodSet.SIGN), 0, SLIBSignBlockEntity.class).m_58903_());
		assertSame(SLIBBlockEntities.SIGN.get(), place(maple.getBlock(WoodSet.WALL_SIGN), 1, SLIBSignBlockEntity.class).m_58903_());
		assertSame(SLIBBlockEntities.HANGING_SIGN.get(), place(maple.getBlock(WoodSet.HANGING_SIGN), 2, SLIBHangingSignBlockEntity.class).m_58903_());
		assertSame(SLIBBlockEntities.HANGING_SIGN.get(), place(maple.getBlock(WoodSet.WALL_HANGING_SIGN), 3, SLIBHangingSignBlockEntity.class).m_58903_());
	}

	@Test
	void wallSignOfAWoodSetHasNoCollision() {
		Block wall = DependentMod.MAPLE.get().getBlock(WoodSet.WALL_SIGN);
		BlockPos pos = new BlockPos(0, 70, 4);
		level.m_46597_(pos, wall.m_49966_());
		assertTrue(level.m_8055_(pos).m_60812_(level, pos).m_83281_(), "wall sign collision shape is empty");
	}

	/**
	 * Places the block's default state at x 0, y 70 and the given z, fails unless the block entity
	 * there has the expected class, and returns it.
	 */
	private static <T extends BlockEntity> T place(Block block, int z, Class<T> expected) {
		BlockPos pos = new BlockPos(0, 70, z);
		level.m_46597_(pos, block.m_49966_());
		return assertInstanceOf(expected, level.m_7702_(pos));
	}
}
