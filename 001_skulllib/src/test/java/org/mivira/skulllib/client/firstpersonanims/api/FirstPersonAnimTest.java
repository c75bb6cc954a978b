/*
 * Checks the first-person animation API with the mod loaded on the client and a server running
 * once for the class. It covers the debug keys reaching the key-mapping event, an animation bound
 * to the held item playing on the right arm, and calibration saved with a debug key loading back.
 * KeyRecorder fills registeredKeys while the mod loads, before any test reads it. Calibration
 * files written under config/firstpersonanims are removed after all tests.
 */
package org.mivira.skulllib.client.firstpersonanims.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.firstpersonanims.api.debug.DebugKeybindHandler;
import org.mivira.skulllib.client.locomotion.LocomotionDebug;
import org.mivira.skulllib.core.init.SLIBItems;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class FirstPersonAnimTest {
	private static Launcher host;
	private static final Minecraft mc = Minecraft.m_91087_();
	/**
	 * Filled during load() by KeyRecorder and only read afterwards.
	 */
	private static final List<KeyMapping> registeredKeys = new ArrayList<>();

	/** What the game keeps of the key-mapping event: the mappings every mod registered there. */
	@Mod.EventBusSubscriber(modid = SkullLIB.ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static final class KeyRecorder {
		/**
		 * LOWEST priority runs after every listener of higher priority, so the mappings those add
		 * are already in the event.
		 */
		@SubscribeEvent(priority = EventPriority.LOWEST)
		public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
			registeredKeys.addAll(event.getKeyMappings());
		}
	}

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
	}

	@AfterAll
	static void removeSavedCalibration() throws Exception {
		// The path is relative to the working directory.
		Path saved = Path.of("config", "firstpersonanims");
		if (Files.exists(saved)) {
			try (Stream<Path> files = Files.walk(saved)) {
				// Reverse order visits children before their parents, so each directory is already
				// empty when it is deleted.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
			// The parent config directory is removed only if it is now empty; File.delete returns
			// false without throwing when the directory still holds other files.
			saved.getParent().toFile().delete();
		}
	}

	/**
	 * Sets the key down and up, then runs one tick so the handlers that react to the key get their
	 * turn.
	 */
	private static void press(KeyMapping key) {
		key.m_7249_(true);
		key.m_7249_(false);
		host.tick();
	}

	@Test
	void theDebugKeysReachTheKeyMappingEvent() {
		assertTrue(registeredKeys.contains(DebugKeybindHandler.SAVE));
		assertTrue(registeredKeys.contains(LocomotionDebug.TOGGLE));
	}

	@Test
	void anAnimationBoundToTheHeldItemPlaysOnTheArm() {
		ResourceLocation idle = new ResourceLocation("skulllib_test", "idle");
		ResourceLocation swing = new ResourceLocation("skulllib_test", "swing");
		AnimationDefinition raise = AnimationDefinition.Builder.m_232275_(1.0f)
				.m_232279_("RightArm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
						new Keyframe(0.0f, KeyframeAnimations.m_253186_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
						new Keyframe(1.0f, KeyframeAnimations.m_253186_(-90, 0, 0), AnimationChannel.Interpolations.f_232229_)))
				.m_232282_();
		// An empty one-second clip serves as the idle pose.
		FirstPersonAnimAPI.registerIdlePose(idle, AnimationDefinition.Builder.m_232275_(1.0f).m_232282_(), HumanoidArm.RIGHT);
		FirstPersonAnimAPI.registerAnimation(swing, raise, HumanoidArm.RIGHT, false);
		Item ball = SLIBItems.RED_BALL.get();
		FirstPersonAnimAPI.bindItem(ball, HumanoidArm.RIGHT, idle, swing);

		mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ball));
		host.tick();
		assertTrue(FirstPersonAnimAPI.isRenderingArm(HumanoidArm.RIGHT), "holding the item sets its idle pose");

		// In GLFW terms, button 0 with action 1 is a left press.
		MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 1));
		assertTrue(FirstPersonAnimAPI.isAnimationPlaying(HumanoidArm.RIGHT), "a left click plays the item's attack");
		// Ten ticks of 50 ms are 0.5 s, half of the 1 s raise, which puts the arm half-way from 0
		// to −90: −45 degrees.
		for (int i = 0; i < 10; i++) {
			host.tick();
		}
		RenderHandEvent hand = new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), mc.m_91269_().m_110104_(), 0xF000F0, 0.0f);
		// post returns true when a handler cancelled the event, which stops the vanilla hand from
		// rendering.
		assertTrue(MinecraftForge.EVENT_BUS.post(hand), "the animated arm replaces the vanilla hand");
		PlayerModel<?> model = ((PlayerRenderer) mc.m_91290_().m_114382_(mc.f_91074_)).m_7200_();
		assertEquals(Math.toRadians(-45), model.f_102811_.f_104203_, 1e-4, "half-way through the raise");
	}

	@Test
	void theCalibrationSavesAndLoadsBack() {
		Item ball = SLIBItems.RED_BALL.get();
		mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ball));
		press(DebugKeybindHandler.DEBUG_TOGGLE);
		FirstPersonAnimAPI.ArmTransformData arm = new FirstPersonAnimAPI.ArmTransformData(1.5f, -2.0f, 0.25f);
		FirstPersonAnimAPI.setArmTransform(ball, HumanoidArm.RIGHT, arm);
		FirstPersonAnimAPI.setItemTransform(ball, HumanoidArm.RIGHT, new FirstPersonAnimAPI.ItemTransformData(10, 20, 30, 1, 2, 3, 0.5f));
		press(DebugKeybindHandler.SAVE);

		// With both transforms reset, the values checked below can only have come back through the
		// LOAD key from what SAVE stored.
		FirstPersonAnimAPI.resetArmTransform(ball, HumanoidArm.RIGHT);
		FirstPersonAnimAPI.resetItemTransform(ball, HumanoidArm.RIGHT);
		press(DebugKeybindHandler.LOAD);

		// ArmTransformData is compared with equals, while the item data is compared field by field
		// through its seven public fields.
		assertEquals(arm, FirstPersonAnimAPI.getArmTransform(ball, HumanoidArm.RIGHT));
		FirstPersonAnimAPI.ItemTransformData item = FirstPersonAnimAPI.getItemTransform(ball, HumanoidArm.RIGHT);
		assertEquals(List.of(10f, 20f, 30f, 1f, 2f, 3f, 0.5f), List.of(item.rotX, item.rotY, item.rotZ, item.posX, item.posY, item.posZ, item.scale));
	}
}
