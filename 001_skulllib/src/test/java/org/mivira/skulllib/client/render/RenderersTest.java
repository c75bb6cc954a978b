/*
 * Loads the mod as a client with a running server and checks its entity renderers inside the
 * client level: which renderer each test entity type gets, how a rider is posed through a mount's
 * ride transform, and how name-based skins and tooltip colours apply. Poses are observed by
 * overriding PoseStack push, or through a buffer source that copies the current pose each time a
 * buffer is asked for. The level, host and local player are shared, so what one test leaves on the
 * player, such as its mount or the set of rendered passengers, can reach the next.
 */
package org.mivira.skulllib.client.render;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.SLIBClientProxy;
import org.mivira.skulllib.client.render.entity.FallingTreeRenderer;
import org.mivira.skulllib.client.render.entity.NameTagSkins;
import org.mivira.skulllib.client.render.entity.test.BadOmenRenderer;
import org.mivira.skulllib.client.render.entity.test.BroomRenderer;
import org.mivira.skulllib.client.render.entity.test.EiEiEiRenderer;
import org.mivira.skulllib.client.render.entity.test.RedBallRenderer;
import org.mivira.skulllib.client.render.entity.test.air.BeholderRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullBerserkerRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullTyrantRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullsaurusRenderer;
import org.mivira.skulllib.client.render.entity.test.water.SabertoothSalmonRenderer;
import org.mivira.skulllib.client.render.item.TooltipColors;
import org.mivira.skulllib.client.render.layer.SLIBPassengerLayer;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.core.init.SLIBItems;
import org.mivira.skulllib.mixin.accessor.AppliedRendererAccessor;
import org.mivira.skulllib.server.entity.test.Broom;
import org.mivira.skulllib.server.entity.test.EiEiEi;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class RenderersTest {
	/**
	 * The client's level once the server has started; every spawned entity is added to it.
	 */
	private static Level level;
	/**
	 * Kept so tests can draw frames through it.
	 */
	private static Launcher host;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		AppliedRendererAccessor.install();
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		level = Minecraft.m_91087_().f_91073_;
	}

	/**
	 * Creates an entity of the type in the client level, places it at (0.5, 64, 0.5) with yaw and
	 * pitch 0, and adds it to the level.
	 */
	private static <T extends Entity> T spawn(EntityType<T> type) {
		T entity = type.m_20615_(level);
		entity.m_7678_(0.5, 64, 0.5, 0, 0);
		level.m_7967_(entity);
		return entity;
	}

	@Test
	void everyTestMobGetsTheRendererTheModRegisteredAndIsDrawn() {
		// Insertion order keeps the lookups, and any spawn failure, in the listed order.
		Map<EntityType<?>, Class<?>> renderers = new LinkedHashMap<>();
		renderers.put(SLIBEntities.EIEIEI.get(), EiEiEiRenderer.class);
		renderers.put(SLIBEntities.BAD_OMEN.get(), BadOmenRenderer.class);
		renderers.put(SLIBEntities.SABERTOOTH_SALMON.get(), SabertoothSalmonRenderer.class);
		renderers.put(SLIBEntities.BEHOLDER.get(), BeholderRenderer.class);
		renderers.put(SLIBEntities.FALLING_TREE.get(), FallingTreeRenderer.class);
		renderers.put(SLIBEntities.SKULL_BERSERKER.get(), SkullBerserkerRenderer.class);
		renderers.put(SLIBEntities.SKULL_TYRANT.get(), SkullTyrantRenderer.class);
		renderers.put(SLIBEntities.SKULLSAURUS.get(), SkullsaurusRenderer.class);
		renderers.put(SLIBEntities.RED_BALL.get(), RedBallRenderer.class);
		renderers.put(SLIBEntities.BROOM.get(), BroomRenderer.class);

		// The falling tree is a physics body, a job of its own: its renderer is looked up without it
		// joining the level. The mobs join, which sets up their animations, and one frame draws them.
		renderers.forEach((type, expected) -> {
			Entity entity = type == SLIBEntities.FALLING_TREE.get() ? type.m_20615_(level) : spawn(type);
			// The dispatcher's lookup must return the listed renderer class; the type names the
			// failing entry.
			assertInstanceOf(expected, Minecraft.m_91087_().m_91290_().m_114382_(entity), type.toString());
		});
		// One frame at partial tick 0.5 draws the spawned mobs; an exception while drawing fails
		// the test.
		host.frame(0.5F);
	}

	@Test
	void aPlayerRidingTheBerserkerIsDrawnThroughItsRideTransform() {
		SkullBerserker mob = spawn(SLIBEntities.SKULL_BERSERKER.get());
		EiEiEi stowaway = spawn(SLIBEntities.EIEIEI.get());
		// Both the local player and an EiEiEi ride the same berserker, so the checks below tell
		// the two kinds of passenger apart.
		Minecraft.m_91087_().f_91074_.m_20329_(mob);
		stowaway.m_20329_(mob);
		LivingEntityRenderer<SkullBerserker, ?> renderer = (LivingEntityRenderer<SkullBerserker, ?>) Minecraft.m_91087_().m_91290_().m_114382_(mob);
		host.frame(0);

		// The layer the client events add to every renderer that handles ride transforms.
		List<Matrix4f> pushed = new ArrayList<>();
		// Each push first records a copy of the pose it pushes from; the copy matters because the
		// stack keeps changing the same matrix object afterwards.
		PoseStack matrix = new PoseStack() {
			@Override
			public void m_85836_() {
				pushed.add(new Matrix4f(m_85850_().m_252922_()));
				super.m_85836_();
			}
		};
		// The layer is run by hand on an identity stack with full block and sky light (0xF000F0)
		// and every angle and tick at zero.
		new SLIBPassengerLayer<>(renderer).m_6494_(matrix, Minecraft.m_91087_().m_91269_().m_110104_(), 0xF000F0, mob, 0, 0, 0, 0, 0, 0);

		// The berserker's ride transform applied to a fresh stack gives the pose a player
		// passenger is expected to be drawn in.
		PoseStack ride = new PoseStack();
		((IRideTransformHandler) renderer).applyTransforms(mob, ride);
		assertTrue(SLIBClientProxy.renderedPassengers.contains(Minecraft.m_91087_().f_91074_.m_20148_()));
		assertFalse(SLIBClientProxy.renderedPassengers.contains(stowaway.m_20148_()), "only players ride through the transform");
		// The layer's second push carries the ride transform, so the player is posed from an
		// identity stack just as applyTransforms poses a fresh one.
		assertEquals(ride.m_85850_().m_252922_(), pushed.get(1), "the player is drawn in the ride transform");
	}

	@Test
	void aPlayerRidingTheBroomIsDrawnByItsPassengerLayerInsideItsTransform() {
		Broom broom = spawn(SLIBEntities.BROOM.get());
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		player.m_8127_();
		// In first person the berserker's layer left its mark on the player, which no own draw took.
		SLIBClientProxy.renderedPassengers.clear();
		Minecraft.m_91087_().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
		EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
		// Each model is drawn at the pose it asks its buffer at: the player alone, then, riding, the
		// player by itself (not drawn), the broom and its rider.
		PoseStack matrix = new PoseStack();
		List<Matrix4f> drawn = new ArrayList<>();
		// Each time a renderer asks for a buffer, the current pose of matrix is copied into drawn
		// before the real buffer is handed out, so drawn holds one pose per request, in order.
		MultiBufferSource buffer = type -> {
			drawn.add(new Matrix4f(matrix.m_85850_().m_252922_()));
			return Minecraft.m_91087_().m_91269_().m_110104_().m_6299_(type);
		};
		// The first draw adds one pose, the player alone; after mounting, the player's own draw
		// adds none, and the broom's draw adds two, the broom and then its rider.
		dispatcher.m_114382_(player).m_7392_(player, 0, 0, matrix, buffer, 0xF000F0);
		player.m_20329_(broom);
		dispatcher.m_114382_(player).m_7392_(player, 0, 0, matrix, buffer, 0xF000F0);
		assertEquals(1, drawn.size(), "a passenger of the broom is not drawn by itself");
		dispatcher.m_114382_(broom).m_7392_(broom, 0, 0, matrix, buffer, 0xF000F0);
		Minecraft.m_91087_().f_91066_.m_92157_(CameraType.FIRST_PERSON);

		PoseStack ride = new PoseStack();
		((IRideTransformHandler) dispatcher.m_114382_(broom)).applyTransforms(broom, ride);
		assertEquals(3, drawn.size(), "the player alone, the broom, the player on it");
		// JOML's mul multiplies on the right, so the expected rider pose is the broom's pose, then
		// the ride transform, then the pose the player had alone; each element may differ by 1e-5.
		Matrix4f onTheBroom = new Matrix4f(drawn.get(1)).mul(ride.m_85850_().m_252922_()).mul(drawn.get(0));
		assertTrue(onTheBroom.equals(drawn.get(2), 1e-5F), "drawn in the broom's model space and ride transform");
	}

	@Test
	void nameTagSkinsAndTooltipColoursApplyWhereRegistered() {
		ResourceLocation golden = new ResourceLocation(SkullLIB.ID, "textures/entity/golden_eieiei.png");
		// The golden skin applies to EiEiEi entities named Goldie; the entity below is named in
		// lower case and still gets it, so the name match ignores case.
		NameTagSkins.INSTANCE.register(SLIBEntities.EIEIEI.get(), "golden", golden, List.of("Goldie"));
		EiEiEi named = spawn(SLIBEntities.EIEIEI.get());
		EiEiEi other = spawn(SLIBEntities.EIEIEI.get());
		named.m_6593_(Component.m_237113_("goldie"));
		other.m_6593_(Component.m_237113_("Plain"));
		EntityRenderer<? super EiEiEi> renderer = Minecraft.m_91087_().m_91290_().m_114382_(named);
		assertEquals(golden, renderer.m_5478_(named));
		// A name not on the list falls back to the entity's default texture.
		assertEquals(SkullLIB.RESOURCE.entity("eieiei"), renderer.m_5478_(other));

		// Once the red ball has the gold style, posting its tooltip event on the Forge bus lets
		// the mod's handler rewrite the event's colours.
		TooltipColors.INSTANCE.register(SLIBItems.RED_BALL.get(), TooltipColors.Style.GOLD);
		RenderTooltipEvent.Color ball = new RenderTooltipEvent.Color(new ItemStack(SLIBItems.RED_BALL.get()), 1, 2, 3);
		RenderTooltipEvent.Color stick = new RenderTooltipEvent.Color(new ItemStack(Items.f_42589_), 1, 2, 3);
		MinecraftForge.EVENT_BUS.post(ball);
		MinecraftForge.EVENT_BUS.post(stick);
		// The ball ends with the gold background and border colours; the other item keeps the 1, 2
		// and 3 it was built with, since no style is registered for it.
		assertEquals(List.of(0xFF1E1400, 0xFFFFD700, 0xFFFFAA00), List.of(ball.getBackground(), ball.getBorderStart(), ball.getBorderEnd()));
		assertEquals(List.of(1, 2, 3), List.of(stick.getBackground(), stick.getBorderStart(), stick.getBorderEnd()));
	}
}
