/*
 * Checks the library's test mobs against their baked model layers and exercises armor models. Each
 * mob's clips and walk cycles must name only bones in its layer's tree. The auto-registered EiEiEi
 * layer must bake, EiEiEi's idle clip must change its pose over ticks, and an
 * AbstractArmorRenderer must give each equipment slot the right parts. A Launcher-loaded client
 * with a running server is built once, after AppliedRendererAccessor.install. Spawned mobs join
 * its client level, which all tests share.
 */
package org.mivira.skulllib.client.model;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.entity.SLIBLayers;
import org.mivira.skulllib.client.model.entity.test.EiEiEiModel;
import org.mivira.skulllib.client.render.armor.AbstractArmorRenderer;
import org.mivira.skulllib.client.render.armor.ICustomArmorModel;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.mixin.accessor.AppliedRendererAccessor;
import org.mivira.skulllib.server.anim.AnimationLayer;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.entity.test.EiEiEi;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class ModelLayersTest {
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

	/** The bones the mob's clips and walk cycles name, once it has joined the level. */
	private static List<String> animatedBones(IAnimateable<?> mob) {
		// Walk cycles come straight from the registry's values, while layer clips are unwrapped
		// through BaseAnimation. A clip of another IAnimation type would throw ClassCastException
		// here.
		List<Object> definitions = new ArrayList<>(mob.getAnimator().getWalkRegistry().values());
		for (AnimationLayer layer : mob.getAnimator().getLayers().values()) {
			for (IAnimation animation : layer.anims.values()) {
				definitions.add(((BaseAnimation) animation).getData().getDefinition());
			}
		}
		// Each definition is cast to AnimationDefinition and gives the keys of its f_232257_ map
		// as bone names. distinct drops names shared by several clips.
		return definitions.stream().flatMap(d -> ((AnimationDefinition) d).f_232257_().keySet().stream()).distinct().toList();
	}

	@Test
	void everyTestMobLayerBakesToATreeWithTheBonesItsAnimationsName() {
		// LinkedHashMap keeps the listed order, so mobs are checked in that order and the first
		// failing layer is the one reported.
		Map<EntityType<?>, ModelLayerLocation> layers = new LinkedHashMap<>();
		layers.put(SLIBEntities.EIEIEI.get(), SLIBLayers.EIEIEI_LAYER);
		layers.put(SLIBEntities.BAD_OMEN.get(), SLIBLayers.BAD_OMEN_LAYER);
		layers.put(SLIBEntities.SKULL_BERSERKER.get(), SLIBLayers.SKULL_BERSERKER_LAYER);
		layers.put(SLIBEntities.SKULL_TYRANT.get(), SLIBLayers.SKULL_TYRANT_LAYER);
		layers.put(SLIBEntities.SKULLSAURUS.get(), SLIBLayers.SKULLSAURUS_LAYER);
		layers.put(SLIBEntities.SABERTOOTH_SALMON.get(), SLIBLayers.SABERTOOTH_SALMON_LAYER);
		layers.put(SLIBEntities.BEHOLDER.get(), SLIBLayers.BEHOLDER_LAYER);

		layers.forEach((type, layer) -> {
			Entity mob = type.m_20615_(level);
			// The mob joins the level before animatedBones runs, since that helper reads what the
			// mob has once it has joined.
			level.m_7967_(mob);
			ModelPart root = Minecraft.m_91087_().m_167973_().m_171103_(layer);
			List<String> bones = animatedBones((IAnimateable<?>) mob);
			assertFalse(bones.isEmpty(), type + " has animations");
			// All names findPartByName can't find anywhere in the baked tree are collected, so a
			// failure lists every missing bone at once.
			List<String> missing = bones.stream().filter(bone -> ModelUtils.findPartByName(root, bone) == null).toList();
			assertEquals(List.of(), missing, layer + " lacks bones its animations name");
		});
	}

	@Test
	void anAutoLayerModelIsFoundRegisteredAndBakesItsOwnTree() {
		// ModelAutoBaker found @AutoLayer EiEiEiModel in the mod's scan data and registered its layer.
		ModelPart registered = Minecraft.m_91087_().m_167973_().m_171103_(new ModelLayerLocation(new ResourceLocation(SkullLIB.ID, "eieiei"), "main"));
		// Both the layer registered as skulllib:eieiei#main and a tree built by EiEiEiModel's own
		// constructor must hold an eyes part.
		assertNotNull(ModelUtils.findPartByName(registered, "eyes"));
		assertNotNull(ModelUtils.findPartByName(new EiEiEiModel().m_142109_(), "eyes"));
	}

	@Test
	void eiEiEisIdleClipPosesItsModel() {
		EiEiEi mob = SLIBEntities.EIEIEI.get().m_20615_(level);
		mob.m_7678_(0.5, 64, 0.5, 0, 0);
		level.m_7967_(mob);
		ModelPart root = ((HierarchicalModel<?>) ((LivingEntityRenderer<?, ?>) Minecraft.m_91087_().m_91290_().m_114382_(mob)).m_7200_()).m_142109_();
		// poses flattens nine values per part into one string, so a change to any part makes the
		// strings differ.
		String rest = poses(root);
		for (int t = 0; t < 10; t++) {
			// Each step advances the tick count and posts the living tick to the animator. It then
			// renders one frame at partial tick 0, so the model takes the current pose.
			mob.f_19797_++;
			MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(mob));
			host.frame(0);
		}
		assertNotEquals(rest, poses(root), "the idle clip moves the model");
	}

	/** An armor model of another mod: one part per armor piece, under the names the base class reads. */
	static final class TestArmor extends AbstractArmorModel {
		TestArmor(ModelPart root) {
			super(root);
		}

		static LayerDefinition layer() {
			MeshDefinition mesh = new MeshDefinition();
			PartDefinition root = mesh.m_171576_();
			// The base class looks these names up in the baked root. Every part is the same 2-unit
			// cube inflated by 0.5, since the test checks part identity, not geometry.
			for (String name : new String[]{"armorHead", "armorBody", "armorRightArm", "armorLeftArm", "armorRightLeg", "armorLeftLeg", "armorRightBoot", "armorLeftBoot"}) {
				root.m_171599_(name, CubeListBuilder.m_171558_().m_171488_(-1, -1, -1, 2, 2, 2, new CubeDeformation(0.5F)), PartPose.m_171419_(0, 0, 0));
			}
			return LayerDefinition.m_171565_(mesh, 64, 32);
		}
	}

	@Test
	void anArmorModelFindsItsPartsAndDressesEachSlot() {
		// The empty anonymous subclass gets the layer factory and constructor directly, instead of
		// a registered layer.
		AbstractArmorRenderer<TestArmor> renderer = new AbstractArmorRenderer<>(TestArmor::layer, TestArmor::new) { };
		ICustomArmorModel<TestArmor> item = () -> renderer;
		TestArmor armor = renderer.getModel();
		HumanoidModel<?> original = new HumanoidModel<>(renderer.makeArmorParts(EquipmentSlot.HEAD));
		// Set on the original so the CHEST result can show the flag is copied across.
		original.f_102609_ = true;

		// For CHEST the returned model's body and right-arm fields must be the armor's own parts,
		// and its head reports true from m_171326_.
		HumanoidModel<?> chest = item.getModel(Minecraft.m_91087_().f_91074_, EquipmentSlot.CHEST, original);
		assertSame(armor.armorChest, chest.f_102810_);
		assertSame(armor.armorRightArm, chest.f_102811_);
		assertTrue(chest.f_102808_.m_171326_(), "no helmet on the chest model");
		assertTrue(chest.f_102609_, "riding copied from the original");
		// HEAD gets the armor head, and FEET gets the left boot in f_102814_.
		assertSame(armor.armorHead, item.getModel(Minecraft.m_91087_().f_91074_, EquipmentSlot.HEAD, original).f_102808_);
		assertSame(armor.armorLeftBoot, item.getModel(Minecraft.m_91087_().f_91074_, EquipmentSlot.FEET, original).f_102814_);
	}

	private static String poses(ModelPart root) {
		// Nine values per part, in the order m_171331_ yields the parts.
		return root.m_171331_().map(p -> p.f_104200_ + "," + p.f_104201_ + "," + p.f_104202_ + "," + p.f_104203_ + "," + p.f_104204_ + "," + p.f_104205_
				+ "," + p.f_233553_ + "," + p.f_233554_ + "," + p.f_233555_).toList().toString();
	}
}
