/*
 * Checks the library's animation cross-fade on a model with one part. Mob animators are blended
 * through AnimBlend and held-item animators through ItemAnimBlend, and a single clip is compared
 * with the game's own keyframe playback. The server starts once for the whole class. raised()
 * builds clips that hold one angle, so any value in between can only come from the fade;
 * blendedArm() resets the parts, applies a blend and reads the arm's f_104203_ in degrees. The mob
 * test moves time through applyBlended's third argument; the item test passes 0 there and moves
 * time with host ticks.
 */
package org.mivira.skulllib.client.anim;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.TestLiving;
import org.mivira.skulllib.core.init.SLIBItems;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.BaseItemAnimation;
import org.mivira.skulllib.server.anim.ItemAnimator;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class BlendTest {
	private static Launcher host;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
	}

	/** A looping clip that holds the arm raised by some degrees. */
	private static AnimationDefinition raised(float degrees) {
		// Both keyframes carry the same angle, at 0 s and at 1 s, so the pose is the same wherever
		// the loop stands.
		return AnimationDefinition.Builder.m_232275_(1.0f).m_232274_()
				.m_232279_("arm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
						new Keyframe(0.0f, KeyframeAnimations.m_253186_(degrees, 0, 0), AnimationChannel.Interpolations.f_232229_),
						new Keyframe(1.0f, KeyframeAnimations.m_253186_(degrees, 0, 0), AnimationChannel.Interpolations.f_232229_)))
				.m_232282_();
	}

	/**
	 * The root's single child is named arm, to match the channel name in the clips. The setup
	 * method does nothing, so only the blend moves the part.
	 */
	private static HierarchicalModel<Entity> model() {
		MeshDefinition mesh = new MeshDefinition();
		mesh.m_171576_().m_171599_("arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(0, 0, 0));
		ModelPart root = LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
		return new HierarchicalModel<>() {
			@Override
			public ModelPart m_142109_() {
				return root;
			}

			@Override
			public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
			}
		};
	}

	/** The arm's angle after a frame: the parts back at rest, as a model's setupAnim starts, then the blend. */
	private static float blendedArm(HierarchicalModel<Entity> model, Runnable blend) {
		// Without this reset, the angle left by the previous call would carry into the next
		// reading.
		model.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
		blend.run();
		return (float) Math.toDegrees(model.m_142109_().m_171324_("arm").f_104203_);
	}

	@Test
	void aMobModelPartCrossFadesToTheNextClipOverTheBlendTime() {
		TestLiving mob = TestLiving.TYPE.m_20615_(Minecraft.m_91087_().f_91073_);
		MobAnimator<TestLiving> animator = new MobAnimator<>(mob);
		SimpleAnimation low = new SimpleAnimation("low", new AnimData(() -> raised(0)), Loop.CYCLE, 0, 1, 20f);
		SimpleAnimation high = new SimpleAnimation("high", new AnimData(() -> raised(90)), Loop.CYCLE, 0, 1, 20f);
		animator.register(low, high);
		HierarchicalModel<Entity> model = model();

		// Nothing was playing before low, so the first blend shows low's 0 degrees at once.
		animator.play(low);
		assertEquals(0f, blendedArm(model, () -> AnimBlend.applyBlended(model, animator, 10f, 200L, 0)), 1e-3);
		animator.play(high);
		// Time 12 lies half-way from 10 to 14, where the fade is complete, so the arm reads 0 +
		// (90 − 0) × 0.5 = 45.
		assertEquals(45f, blendedArm(model, () -> AnimBlend.applyBlended(model, animator, 12f, 200L, 0)), 1e-3, "half-way through the 200 ms fade");
		assertEquals(90f, blendedArm(model, () -> AnimBlend.applyBlended(model, animator, 14f, 200L, 0)), 1e-3);
	}

	@Test
	void aHeldItemAnimationCrossFadesToo() {
		ItemAnimator animator = new ItemAnimator(new ItemStack(SLIBItems.RED_BALL.get())).setHolder(Minecraft.m_91087_().f_91074_);
		animator.register(new BaseItemAnimation("low", new AnimData(() -> raised(0)), Loop.CYCLE, 0, 1, 20f, true, true),
				new BaseItemAnimation("high", new AnimData(() -> raised(90)), Loop.CYCLE, 0, 1, 20f, true, true));
		HierarchicalModel<Entity> model = model();

		animator.play("low");
		// Both calls pass time 0; they let the blend see low and then high being played, while the
		// fade's progress comes from the ticks below.
		ItemAnimBlend.INSTANCE.applyBlended(model, animator, 0f, 200L, 0);
		animator.play("high");
		ItemAnimBlend.INSTANCE.applyBlended(model, animator, 0f, 200L, 0);
		// Two ticks of 50 ms are 100 ms, half of the 200 ms fade.
		host.tick();
		host.tick();
		assertEquals(45f, blendedArm(model, () -> ItemAnimBlend.INSTANCE.applyBlended(model, animator, 0f, 200L, 0)), 1e-3, "half-way through the 200 ms fade");
		// Two more ticks complete the 200 ms, which leaves the arm at high's 90 degrees.
		host.tick();
		host.tick();
		assertEquals(90f, blendedArm(model, () -> ItemAnimBlend.INSTANCE.applyBlended(model, animator, 0f, 200L, 0)), 1e-3);
	}

	@Test
	void aClipPlayedAloneIsPosedAsVanillaPlaybackPosesIt() {
		// Unlike raised(), this clip moves: 0 to 90 degrees by 0.5 s and back to 0 by 1 s, using a
		// different interpolation on the later keyframes. Matching it at a point inside a segment
		// tests the sampling itself.
		AnimationDefinition clip = AnimationDefinition.Builder.m_232275_(1.0f)
				.m_232279_("arm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
						new Keyframe(0.0f, KeyframeAnimations.m_253186_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
						new Keyframe(0.5f, KeyframeAnimations.m_253186_(90, 0, 0), AnimationChannel.Interpolations.f_232230_),
						new Keyframe(1.0f, KeyframeAnimations.m_253186_(0, 0, 0), AnimationChannel.Interpolations.f_232230_)))
				.m_232282_();
		MobAnimator<TestLiving> animator = new MobAnimator<>(TestLiving.TYPE.m_20615_(Minecraft.m_91087_().f_91073_));
		SimpleAnimation swing = new SimpleAnimation("swing", new AnimData(() -> clip), Loop.CYCLE, 0, 1, 20f);
		animator.register(swing);
		animator.play(swing);
		HierarchicalModel<Entity> model = model(), vanilla = model();
		// The reference pose sampled by the game's own playback at 250 ms.
		KeyframeAnimations.m_232319_(vanilla, clip, 250L, 1f, new Vector3f());
		float expected = (float) Math.toDegrees(vanilla.m_142109_().m_171324_("arm").f_104203_);
		// Time 5 in 50 ms ticks is 250 ms, the same instant as the reference, and the two results
		// must agree within 1e-3 degrees.
		assertEquals(expected, blendedArm(model, () -> AnimBlend.applyBlended(model, animator, 5f, 200L, 0)), 1e-3, "at 250 ms");
	}
}
