package org.mivira.skulllib.client.locomotion;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.mixin.accessor.AppliedRendererAccessor;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import org.mivira.skulllib.server.entity.test.water.SabertoothSalmon;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rigs run as the game draws the test mobs: each host frame renders the client level's mobs
 * through the renderers the client proxy registered, whose models apply their rig.
 */
class LocomotionRigTest {
	private static final String[] LEGS = {"leg", "leg2", "leg3", "leg4"};
	private static Launcher host;
	private static Level level;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		AppliedRendererAccessor.install();
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		level = Minecraft.m_91087_().f_91073_;
	}

	private static HierarchicalModel<?> model(LivingEntity mob) {
		return (HierarchicalModel<?>) ((LivingEntityRenderer<?, ?>) Minecraft.m_91087_().m_91290_().m_114382_(mob)).m_7200_();
	}

	/** Three frames of one client tick, in which the mob moved by dz and turned its body by dYaw (degrees). */
	private static void tick(LivingEntity mob, double dz, float dYaw) {
		mob.f_19854_ = mob.m_20185_();
		mob.f_19855_ = mob.m_20186_();
		mob.f_19856_ = mob.m_20189_();
		mob.f_20884_ = mob.f_20883_;
		mob.m_6034_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_() + dz);
		mob.f_20883_ += dYaw;
		mob.m_267651_(false);
		mob.f_19797_++;
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(mob));
		for (int f = 0; f < 3; f++) {
			host.frame(f / 3F);
		}
	}

	/** Where a leg's sole is in the world under the pose the last frame left, as the rig measures it. */
	private static double soleY(SkullBerserker mob, String leg) {
		LegChain chain = LegChain.of(model(mob).m_142109_(), leg);
		return ModelUtils.getWorldPosFromPart(mob, Minecraft.m_91087_().getPartialTick(),
				new Vec3(0, chain.getSoleOffset() / 16F, 0), chain.getChainFromModelRoot()).f_82480_;
	}

	@Test
	void plantigradeRigStandsTheBerserkersFeetOnAStepAndLiftsThemAsItWalks() {
		// A floor at y 64, and a step one block up where x >= 1: the right legs stand on it.
		for (int x = -4; x <= 4; x++) {
			for (int z = -4; z <= 12; z++) {
				level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
				if (x >= 1) {
					level.m_46597_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_());
				}
			}
		}
		SkullBerserker mob = SLIBEntities.SKULL_BERSERKER.get().m_20615_(level);
		mob.m_7678_(0.5, 64, 0.5, 0, 0);
		level.m_7967_(mob);

		tick(mob, 0, 0);
		for (String leg : LEGS) {
			double ground = soleY(mob, leg) > 64.5 ? 65 : 64;
			assertEquals(ground, soleY(mob, leg), 0.15, leg + " stands on its ground");
		}
		assertEquals(2, java.util.Arrays.stream(LEGS).filter(leg -> soleY(mob, leg) > 64.5).count(), "two feet on the step");

		double[] low = new double[4];
		double[] high = new double[4];
		java.util.Arrays.fill(low, Double.MAX_VALUE);
		for (int t = 0; t < 20; t++) {
			tick(mob, 0.15, 0);
			for (int i = 0; i < 4; i++) {
				low[i] = Math.min(low[i], soleY(mob, LEGS[i]));
				high[i] = Math.max(high[i], soleY(mob, LEGS[i]));
			}
		}
		for (int i = 0; i < 4; i++) {
			assertTrue(high[i] - low[i] > 0.1, LEGS[i] + " lifts as the mob walks: " + low[i] + ".." + high[i]);
		}
	}

	@Test
	void aquaticRigBanksTheSalmonIntoATurnAndLevelsOut() {
		SabertoothSalmon mob = SLIBEntities.SABERTOOTH_SALMON.get().m_20615_(level);
		mob.m_7678_(20.5, 64, 20.5, 0, 0);
		level.m_7967_(mob);
		ModelPart spine = ModelUtils.findPartByName(model(mob).m_142109_(), "salmon");

		for (int t = 0; t < 12; t++) {
			tick(mob, 0, 8);
		}
		assertTrue(Math.toDegrees(spine.f_104205_) > 15, "banked into the turn: " + Math.toDegrees(spine.f_104205_));
		for (int t = 0; t < 15; t++) {
			tick(mob, 0, 0);
		}
		assertEquals(0, Math.toDegrees(spine.f_104205_), 5, "level again");
	}
}
