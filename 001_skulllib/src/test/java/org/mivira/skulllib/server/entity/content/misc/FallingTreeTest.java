/*
 * Follows a tree from standing blocks to a saved falling entity. A berserker facing a five-log
 * trunk with a 3 by 3 leaf crown is ticked once, and the removed blocks are handed to the terrain
 * physics. The tree must then leave the level as a single FallingTree, fall flat the way the
 * berserker faces, and reload with the same position and block states. It borrows
 * PhysicsLevelManagerTest's helpers for block placement, tag definition and game-paced ticks, and
 * it starts its own server and stops it at the end.
 */
package org.mivira.skulllib.server.entity.content.misc;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainPhysicsManager;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;
import static org.mivira.skulllib.server.rigidbody.PhysicsLevelManagerTest.defineTags;
import static org.mivira.skulllib.server.rigidbody.PhysicsLevelManagerTest.setBlock;
import static org.mivira.skulllib.server.rigidbody.PhysicsLevelManagerTest.tick;

class FallingTreeTest {
	@Test
	void aTreeTheBerserkerWalksIntoLeavesTheLevelAndFallsOverWithItsStructureSaved(@TempDir Path dir) throws Exception {
		Launcher host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		ServerLevel level = (ServerLevel) host.getPlayer().m_9236_();
		BlockState log = Blocks.f_49999_.m_49966_();
		BlockState leaves = new LeavesBlock(BlockBehaviour.Properties.m_284310_().m_60955_()).m_49966_();
		// A stone floor at y 0, x 0 to 16 and z 2 to 8, long enough for the trunk to land east of
		// x 7.
		for (int x = 0; x <= 16; x++) {
			for (int z = 2; z <= 8; z++) {
				setBlock(level, new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_());
			}
		}
		// Lists the logs first, five from y 1 to 5, then the nine leaves at y 6: 14 positions,
		// matching the active and leaf node counts checked below.
		List<BlockPos> tree = new ArrayList<>();
		for (int y = 1; y <= 5; y++) {
			tree.add(new BlockPos(5, y, 5));
			setBlock(level, new BlockPos(5, y, 5), log);
		}
		for (int x = 4; x <= 6; x++) {
			for (int z = 4; z <= 6; z++) {
				tree.add(new BlockPos(x, 6, z));
				setBlock(level, new BlockPos(x, 6, z), leaves);
			}
		}
		SkullBerserker berserker = defineTags(SLIBEntities.SKULL_BERSERKER.get().m_20615_(level));
		// Stands 1.5 blocks west of the trunk at x 5 with a yaw of -90, which faces east into it.
		berserker.m_7678_(3.5, 1, 5.5, -90, 0);
		level.m_7967_(berserker);
		// One game-paced tick, in which the berserker meets the tree.
		tick(host);
		// LevelChunkMixin's part in the chop: the removed blocks reach the terrain.
		tree.stream().filter(pos -> level.m_8055_(pos) != log && level.m_8055_(pos) != leaves)
				.forEach(pos -> TerrainPhysicsManager.processBlockUpdate(level, pos));

		// Every listed block except the first, the bottom log at (5, 1, 5), must now be air.
		assertTrue(tree.stream().skip(1).allMatch(pos -> level.m_8055_(pos).m_60795_()), "the tree left the level");
		// Searches a box grown 10 blocks each way around the berserker; exactly one falling tree
		// must be found there.
		List<FallingTree> fallen = level.m_45976_(FallingTree.class, berserker.m_20191_().m_82400_(10));
		assertEquals(1, fallen.size());
		FallingTree falling = defineTags(fallen.get(0));
		// 5 logs plus 9 leaves gives the 14 active nodes; the leaves alone are the 9 leaf nodes.
		assertEquals(14, falling.getActiveNodes().size());
		assertEquals(9, falling.getLeafNodes().size());

		Vector3f up = new Vector3f(0, 1, 0);
		double lastX = Double.NaN;
		// Ticks until the trunk's up axis has y at most 0.3 and x moves by no more than 1e-3 per
		// tick, capped at 200 ticks. On the first pass lastX is NaN, so the x check is false, but
		// an up y of 1 keeps the loop going.
		for (int i = 0; i < 200 && (up.y() > 0.3f || Math.abs(falling.m_20185_() - lastX) > 1e-3); i++) {
			lastX = falling.m_20185_();
			tick(host, berserker, falling);
			// up is reset to (0, 1, 0) before each rotation, so it always holds the trunk's
			// current axis and never piles up rotations.
			falling.getRigidBody().rot().transform(up.set(0, 1, 0));
		}
		assertTrue(Math.abs(up.y()) < 0.3f, "the trunk lies down: " + up);
		// Its x ends past 7, east of the trunk's base at x 5, in the berserker's facing direction.
		assertTrue(falling.m_20185_() > 7, "it fell the way the berserker looks");
		assertEquals(1.0, falling.m_20186_(), 0.5, "it lies on the floor");

		// Saves the fallen tree and loads the result into a new entity of the same type; position
		// and node block states must survive.
		CompoundTag saved = falling.m_20240_(new CompoundTag());
		FallingTree loaded = SLIBEntities.FALLING_TREE.get().m_20615_(level);
		loaded.m_20258_(saved);
		assertEquals(falling.m_20182_(), loaded.m_20182_(), "loading keeps the saved position");
		assertEquals(falling.getActiveNodes().stream().map(BlockNode::getState).toList(),
				loaded.getActiveNodes().stream().map(BlockNode::getState).toList());
		host.stopServer();
	}
}
