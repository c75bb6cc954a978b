/*
 * Defines the client model of a two-legged test mob. The static createLayer builds the bone tree
 * and cubes, and the constructor takes the baked result, keeps its "root" child and passes named
 * bones to a digitigrade locomotion rig. The base model's tail and head hooks are overridden with
 * empty bodies, so tail and head motion in this class comes only from the rig's inertia and turn
 * links. Every bone name given to the builder must exist in createLayer's tree, or the constructor
 * is handed a tree without the bones the rig expects.
 */
package org.mivira.skulllib.client.model.entity.test.land;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.locomotion.LocomotionRig;
import org.mivira.skulllib.client.locomotion.rig.DigitigradeRig;
import org.mivira.skulllib.client.model.entity.BaseAnimalModel;
import org.mivira.skulllib.server.entity.test.land.Skullsaurus;

/**
 * Two-legged test model whose legs, body, head and tail are driven by a
 * {@link DigitigradeRig}.
 */
@OnlyIn(Dist.CLIENT)
public final class SkullsaurusModel extends BaseAnimalModel<Skullsaurus> {

	/**
	 * The child named "root" of the baked layer, served as this model's root part.
	 */
	private final ModelPart root;
	/**
	 * Built once per model instance and exposed through locomotionRig().
	 */
	private final LocomotionRig<Skullsaurus> locomotionRig;

	/**
	 * @param root the baked layer root containing the {@code "root"} part
	 */
	public SkullsaurusModel(@NotNull final ModelPart root) {
		// Keeps the "root" child, not the layer root passed in. In the builder, each leg is listed
		// hip, knee, foot, matching the leg, knee and foot chains in createLayer. The turn-link
		// first values fall from head 0.5 to neck 0.35 to top 0.15. The tail inertia first values
		// fall 0.60, 0.50, 0.40 along the three segments.
		this.root = root.m_171324_("root");

		// Bone names below must match the parts built in createLayer().
		this.locomotionRig = DigitigradeRig.builder(this)
				.pelvis("skullsaurus")
				.leg("leg", "knee", "foot")
				.leg("leg2", "knee2", "foot2")
				.contactFootprint(-4f, 4f, -5f, 5f)
				.footAlign(20f)
				.maxPitch(25f)
				.maxRoll(25f)
				.maxSinkFraction(0.35f)
				.lag("top", 0.12f)
				.stabilise("head", 0.7f)
				.counterweight(0.4f, new String[]{"tail", "tail2", "tail3"})
				.turnLink("head", 0.5f, 30f, 2.4f)
				.turnLink("neck", 0.35f, 22f, 1.7f)
				.turnLink("top", 0.15f, 10f, 1.2f)
				.inertiaLink("tail", 0.60f, 45f, 0.2f, 0.45f, 0.18f, 0.22f)
				.inertiaLink("tail2", 0.50f, 45f, 0.28f, 0.40f, 0.18f, 0.22f)
				.inertiaLink("tail3", 0.40f, 45f, 0.20f, 0.35f, 0.18f, 0.22f)
				.build();
	}

	@Override
	@NotNull
	public ModelPart m_142109_() {
		// Hands out the stored "root" child, so callers start from the part created first in
		// createLayer.
		return root;
	}

	/**
	 * {@inheritDoc} Returns the locomotion rig built in the constructor.
	 */
	@Override
	@Nullable
	protected LocomotionRig<Skullsaurus> locomotionRig() {
		return locomotionRig;
	}

	/**
	 * Left empty: the tail is moved by the rig's inertia links.
	 */
	@Override
	protected void dynamicTail(@NotNull final Skullsaurus mob) {
	}

	/**
	 * Left empty: the head is moved by the rig's turn links.
	 */
	@Override
	protected void applyHeadRotation(@NotNull final Skullsaurus mob, final float headYaw, final float headPitch, final float ageInTicks) {
	}

	/**
	 * Builds the part hierarchy and cube geometry. Texture {@code 128×128}.
	 */
	public static LayerDefinition createLayer() {
		// The mesh whose root part every definition below hangs from.
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// The constructor looks up this exact name.
		PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 0f, 0f));

		// Pelvis bone for the rig; its x of 0.2 is balanced by its children. For example, legs at
		// 4.3 and -4.7 land at 4.5 and -4.5, and arms at 4.9 and -6.1 (plus top's 0.4) land at 5.5
		// and -5.5.
		PartDefinition skullsaurus = root.m_171599_("skullsaurus", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.2f, -3.0852f, -4.0112f));

		// Both legs and top hang from body, so lag or turn applied to top leaves the legs unmoved.
		PartDefinition body = skullsaurus.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 0f, 0f));

		// Lagged by the rig at 0.12 and turned at 0.15; its x of 0.4 plus belly's -0.6 puts the
		// belly at 0.2 + 0.4 - 0.6 = 0.
		PartDefinition top = body.m_171599_("top", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.4f, 0.3296f, 0.2276f));

		top.m_171599_("belly", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-5f, -5.5f, -10.5f, 10f, 11f, 21f, new CubeDeformation(0.0f)), PartPose.m_171419_(-0.6f, -4.7444f, -4.4664f));

		// The tail box runs from z 0 to 11 behind its pivot, so rotations swing it from its front
		// end.
		PartDefinition tail = top.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(0, 48).m_171488_(-3f, -3.5f, 0f, 6f, 7f, 11f, new CubeDeformation(0.0f)), PartPose.m_171419_(-0.6f, -5.7444f, 6.0336f));

		// An offset of 11 on z equals the parent segment's length, so each segment starts where
		// the previous one ends; tail3 follows the same rule.
		PartDefinition tail2 = tail.m_171599_("tail2", CubeListBuilder.m_171558_().m_171514_(54, 71).m_171488_(-1f, -1.5f, 0f, 2f, 3f, 11f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 0f, 11f));

		tail2.m_171599_("tail3", CubeListBuilder.m_171558_().m_171514_(72, 29).m_171488_(-0.5f, -0.5f, 0f, 1f, 1f, 11f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 0f, 11f));

		// The head is a child of neck, so the neck's turn-link rotation carries the head and adds
		// to the head's own.
		PartDefinition neck = top.m_171599_("neck", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(-4f, -10.7222f, -4.3322f, 8f, 13f, 8f, new CubeDeformation(0.0f)), PartPose.m_171419_(-0.6f, -5.5222f, -13.6342f));

		// A y of -10.7222 equals the top edge of the neck box, so the head pivots at the top of
		// the neck.
		PartDefinition head = neck.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-6f, -8f, -4.3322f, 12f, 8f, 8f, new CubeDeformation(0.0f)).m_171514_(62, 15).m_171488_(6f, -8f, -4.3322f, 2f, 2f, 12f, new CubeDeformation(0.0f)).m_171514_(26, 68).m_171488_(-8f, -8f, -4.3322f, 2f, 2f, 12f, new CubeDeformation(0.0f)).m_171514_(38, 90).m_171488_(-8f, -14f, 5.6678f, 2f, 6f, 2f, new CubeDeformation(0.0f)).m_171514_(92, 59).m_171488_(6f, -14f, 5.6678f, 2f, 6f, 2f, new CubeDeformation(0.0f)).m_171514_(88, 89).m_171488_(6f, -14f, 0.6678f, 2f, 1f, 5f, new CubeDeformation(0.0f)).m_171514_(90, 15).m_171488_(-8f, -14f, 0.6678f, 2f, 1f, 5f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, -10.7222f, 0f));

		// A zero-depth plane at z -4.3422, 0.01 in front of the head's front face at -4.3322.
		head.m_171599_("eyes", CubeListBuilder.m_171558_().m_171514_(72, 51).m_171488_(-6f, -1f, 0f, 12f, 2f, 0f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, -5f, -4.3422f));

		head.m_171599_("beak", CubeListBuilder.m_171558_().m_171514_(34, 53).m_171488_(-2.5f, -3f, -10.9833f, 5f, 4f, 11f, new CubeDeformation(0.0f)).m_171514_(72, 89).m_171488_(-2.5f, -6f, -2.9833f, 5f, 3f, 3f, new CubeDeformation(0.0f)).m_171514_(62, 0).m_171488_(-2.5f, 1f, -10.9833f, 5f, 4f, 11f, new CubeDeformation(0.0f)).m_171514_(26, 90).m_171488_(-2.5f, 1f, -10.9833f, 5f, 5f, 1f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, -5f, -4.3489f));

		// Each jaw cube is shrunk by 0.01 on every side, and as a separate child of head it can
		// rotate apart from the beak.
		head.m_171599_("jaw", CubeListBuilder.m_171558_().m_171514_(72, 41).m_171488_(-2.5f, -1f, -7f, 5f, 3f, 7f, new CubeDeformation(-0.01f)).m_171514_(80, 71).m_171488_(-2.5f, -4f, -7f, 5f, 3f, 7f, new CubeDeformation(-0.01f)), PartPose.m_171419_(0f, -2f, -4.3322f));

		// The arms are not named in the rig, so they only follow top.
		top.m_171599_("arm", CubeListBuilder.m_171558_().m_171514_(14, 84).m_171488_(-1.5f, -1.25f, -1.5f, 3f, 8f, 3f, new CubeDeformation(0.0f)).m_171514_(90, 21).m_171488_(-4.5f, 3.75f, -1.5f, 3f, 3f, 3f, new CubeDeformation(0.0f)), PartPose.m_171419_(4.9f, -1.9944f, -11.4664f));

		top.m_171599_("arm2", CubeListBuilder.m_171558_().m_171514_(60, 85).m_171488_(-1.5f, -1.25f, -1.5f, 3f, 8f, 3f, new CubeDeformation(0.0f)).m_171514_(92, 53).m_171488_(1.5f, 3.75f, -1.5f, 3f, 3f, 3f, new CubeDeformation(0.0f)), PartPose.m_171419_(-6.1f, -1.9944f, -11.4664f));

		PartDefinition leg2 = body.m_171599_("leg2", CubeListBuilder.m_171558_().m_171514_(102, 21).m_171488_(-2.5f, -1.75f, -3.625f, 5f, 15f, 8f, new CubeDeformation(0.0f)), PartPose.m_171419_(-4.7f, -1.1648f, -0.1138f));

		// The knee pivot at y 11.75 lies inside the leg box, which spans -1.75 to 13.25, and sits
		// 3.625 back on z.
		PartDefinition knee2 = leg2.m_171599_("knee2", CubeListBuilder.m_171558_().m_171514_(104, 0).m_171488_(-1.5f, -0.5f, -2.25f, 3f, 15f, 4f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 11.75f, 3.625f));

		// A y of 14.5 is the bottom of the knee box (-0.5 + 15), where the foot attaches.
		PartDefinition foot2 = knee2.m_171599_("foot2", CubeListBuilder.m_171558_().m_171514_(26, 82).m_171488_(-2f, 0f, -3.75f, 4f, 2f, 6f, new CubeDeformation(0.0f)).m_171514_(94, 5).m_171488_(-2f, 0f, -6.75f, 2f, 2f, 3f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 14.5f, 0.5f));

		// Not named in the rig, so it only follows foot2.
		foot2.m_171599_("finger2", CubeListBuilder.m_171558_().m_171514_(72, 95).m_171488_(-1f, -2.3333f, -2f, 2f, 3f, 2f, new CubeDeformation(0.0f)).m_171514_(94, 10).m_171488_(-1f, -2.3333f, -5f, 2f, 1f, 3f, new CubeDeformation(0.0f)).m_171514_(62, 29).m_171488_(-1f, -1.3333f, -5f, 2f, 2f, 1f, new CubeDeformation(0.0f)), PartPose.m_171419_(1f, 0.3333f, -3.75f));

		// Mirrors leg2 across the centre line after the pelvis offset.
		PartDefinition leg = body.m_171599_("leg", CubeListBuilder.m_171558_().m_171514_(102, 81).m_171488_(-2.5f, -1.75f, -3.625f, 5f, 15f, 8f, new CubeDeformation(0.0f)), PartPose.m_171419_(4.3f, -1.1648f, -0.1138f));

		PartDefinition knee = leg.m_171599_("knee", CubeListBuilder.m_171558_().m_171514_(104, 44).m_171488_(-1.5f, -0.5f, -2.25f, 3f, 15f, 4f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 11.75f, 3.625f));

		// The toe cube spans x 0 to 2, mirroring foot2's -2 to 0.
		PartDefinition foot = knee.m_171599_("foot", CubeListBuilder.m_171558_().m_171514_(80, 81).m_171488_(-2f, 0f, -3.75f, 4f, 2f, 6f, new CubeDeformation(0.0f)).m_171514_(94, 0).m_171488_(0f, 0f, -6.75f, 2f, 2f, 3f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 14.5f, 0.5f));

		foot.m_171599_("finger", CubeListBuilder.m_171558_().m_171514_(14, 95).m_171488_(-1f, -2.3333f, -2f, 2f, 3f, 2f, new CubeDeformation(0.0f)).m_171514_(92, 67).m_171488_(-1f, -2.3333f, -5f, 2f, 1f, 3f, new CubeDeformation(0.0f)).m_171514_(34, 48).m_171488_(-1f, -1.3333f, -5f, 2f, 2f, 1f, new CubeDeformation(0.0f)), PartPose.m_171419_(-1f, 0.3333f, -3.75f));

		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}
}
