/*
 * Boots the mod on a dedicated-server host in a temporary directory, then checks that data-pack
 * mass and surface entries were applied when the server started. It covers a valid entry, a
 * malformed one and the fallback densities.
 */
package org.mivira.skulllib.server.rigidbody.mass;

import java.nio.file.Path;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBBlocks;
import org.mivira.skulllib.server.rigidbody.terrain.surface.SurfaceTypes;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class BlockMassManagerTest {
	@Test
	void blockMassAndSurfaceFilesOfADataPackAreReadAtReloadAndBadEntriesSkipped(@TempDir Path dir) throws Exception {
		// The host must load the mod before starting the server, because that start is when the
		// data-pack files are read.
		Launcher host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
		BlockState burrow = SLIBBlocks.BURROW.get().m_49966_();
		BlockState egg = SLIBBlocks.SLIB_EGG.get().m_49966_();

		assertEquals(42.5F, BlockMassManager.INSTANCE.getMass(burrow).value(), "burrow.json sets the burrow's mass");
		// Friction is read from the block's properties, separately from its mass.
		assertEquals(0.5F, BlockMassManager.INSTANCE.getProps(burrow).frictionMultiplier());
		assertSame(SurfaceTypes.ICE.get(), SurfaceTypes.getType(egg), "icy_eggs.json makes the egg an ice surface");
		// With its mass entry rejected, the egg's mass falls back to its surface type's density:
		// 900 for ice, against the 1000 that stone gets by default.
		assertEquals(900F, BlockMassManager.INSTANCE.getMass(egg).value(),
				"heavy_eggs.json (a string for the mass) is skipped, so the egg weighs ice's density");
		// A block can get a mass from an entry that names no surface type, and it then keeps the
		// default surface.
		assertSame(SurfaceTypes.DEFAULT.get(), SurfaceTypes.getType(burrow), "lava_burrow.json names no surface type");
		assertEquals(1000F, BlockMassManager.INSTANCE.getMass(Blocks.f_50069_.m_49966_()).value(), "stone has the default density");
	}
}
