/*
 * Builds the client model of the Sabertooth Salmon: createLayer defines the part tree and its
 * boxes, and the constructor walks that same tree by name to keep handles on the parts it needs.
 * The constructor then builds an AquaticRig over those parts, and locomotionRig hands it to
 * BaseWaterAnimalModel. Part names are the only link between the layer, the fields and the rig, so
 * all three must stay in step.
 */
package org.mivira.skulllib.client.model.entity.test.water;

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
import org.mivira.skulllib.client.locomotion.rig.AquaticRig;
import org.mivira.skulllib.client.model.entity.BaseWaterAnimalModel;
import org.mivira.skulllib.server.entity.test.water.SabertoothSalmon;

/**
 * Sabertooth Salmon model; swimming motion comes from an {@link AquaticRig}
 * with body undulation, banking and inertial tail links, disabled on land.
 */
@OnlyIn(Dist.CLIENT)
public final class SabertoothSalmonModel extends BaseWaterAnimalModel<SabertoothSalmon> {
private final net.minecraft.client.model.geom.ModelPart root;
private final net.minecraft.client.model.geom.ModelPart salmon;
private final net.minecraft.client.model.geom.ModelPart body;
private final net.minecraft.client.model.geom.ModelPart top;
private final net.minecraft.client.model.geom.ModelPart tail1;
private final net.minecraft.client.model.geom.ModelPart belly;
private final net.minecraft.client.model.geom.ModelPart tail2;
private final net.minecraft.client.model.geom.ModelPart fin1;
private final net.minecraft.client.model.geom.ModelPart fin2;
private final net.minecraft.client.model.geom.ModelPart head;
private final net.minecraft.client.model.geom.ModelPart jaw;
/**
 * Built once in the constructor and returned unchanged by locomotionRig.
 */
private final AquaticRig<SabertoothSalmon> locomotionRig;
	/**
	 * Expects the tree baked from createLayer, and each lookup follows the same parent chain as
	 * there; for example, jaw is reached through salmon, body, top and head.
	 */
	public SabertoothSalmonModel(@NotNull final net.minecraft.client.model.geom.ModelPart root) {
		// The field holds the child named root, one level below the tree passed in, and m_142109_
		// returns this child.
		this.root = root.m_171324_("root");
		salmon = this.root.m_171324_("salmon");
		body = salmon.m_171324_("body");
		top = body.m_171324_("top");
		tail1 = body.m_171324_("tail1");
		// belly and tail2 hang under tail1, so they follow its motion rather than top's.
		belly = tail1.m_171324_("belly");
		tail2 = tail1.m_171324_("tail2");
		fin1 = top.m_171324_("fin1");
		fin2 = top.m_171324_("fin2");
		head = top.m_171324_("head");
		jaw = head.m_171324_("jaw");
		// The rig addresses parts by the same names: salmon is the spine and body gets the
		// undulation. Turn links are added for head, top and body in that order, and tail1 and
		// tail2 get inertia links. The numbers are tuning values passed straight to the builder.
		locomotionRig = AquaticRig
				.builder(this)
				.spine("salmon")
				.undulation("body", 0.5F, 1.6F, 0.15F, 7.0F)
				.bank(0.06F, 0.24F, 0.9F, 28.0F)
				.lag("top", 0.08F)
				.turnLink("head", 0.25F, 14.0F, 0.12F)
				.turnLink("top", 0.65F, 30.0F, 0.2F)
				.turnLink("body", 0.10F, 8.0F, 0.28F)
				.inertiaLink("tail1", 2.0F, 35.0F, 0.14F, 0.40F, 0.14F, 1.0F)
				.inertiaLink("tail2", 0.8F, 28.0F, 0.18F, 0.32F, 0.14F, 1.0F)
				.disableIn("land")
				.build();
	}

	/**
	 * Always returns the rig built in the constructor, so it is never null for this model despite
	 * the annotation.
	 */
	@Override
	@Nullable
	protected LocomotionRig<SabertoothSalmon> locomotionRig() {
		return locomotionRig;
	}

	/**
	 * Part tree: root, then salmon, then body, which carries top and tail1. fin1, fin2 and head
	 * sit under top, with jaw under head, while cube_r1, cube_r2, belly and tail2 sit under tail1.
	 * root, salmon and body have no boxes and exist only as joints.
	 */
	@NotNull
	public static LayerDefinition createLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		 PartDefinition salmon = root.m_171599_("salmon", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -10.0F, 0.0F));

		 PartDefinition body = salmon.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		 PartDefinition tail1 = body.m_171599_("tail1", CubeListBuilder.m_171558_().m_171514_(40, 5).m_171488_(0.0F, -12.0F, 0.0F, 0.0F, 6.0F, 9.0F, new CubeDeformation(0.0F))
		.m_171514_(40, 12).m_171488_(0.0F, 6.0F, 8.0F, 0.0F, 5.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		 // cube_r1 and cube_r2 mirror each other, with the same box, opposite x offset and
		 // opposite sign on the rotation. They are not looked up in the constructor, so they only
		 // move with tail1.
		 tail1.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(1, 4).m_171488_(0.0F, 0.0F, -3.0F, 0.0F, 4.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.0F, 6.0F, 3.0F, 0.0F, 0.0F, -0.3927F));

		 tail1.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(1, 4).m_171488_(0.0F, 0.0F, -3.0F, 0.0F, 4.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, 6.0F, 3.0F, 0.0F, 0.0F, 0.3927F));

		 // belly sits 7 behind tail1 and its box runs -7 to 7 along z, so it covers 0 to 14, right
		 // behind top's box at -14 to 0. tail2 starts at 14, where belly ends.
		 tail1.m_171599_("belly", CubeListBuilder.m_171558_().m_171514_(0, 26).m_171488_(-3.0F, -6.0F, -7.0F, 6.0F, 12.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 7.0F));

		 tail1.m_171599_("tail2", CubeListBuilder.m_171558_().m_171514_(0, 20).m_171488_(0.0F, -5.0F, 7.0F, 0.0F, 11.0F, 7.0F, new CubeDeformation(0.0F))
		.m_171514_(40, 32).m_171488_(-1.0F, -3.0F, 0.0F, 2.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 1.0F, 14.0F));

		 PartDefinition top = body.m_171599_("top", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-3.0F, -6.0F, -14.0F, 6.0F, 12.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		 // fin1 and fin2 are a mirrored pair placed at x -3 and 3 near the front of top.
		 top.m_171599_("fin1", CubeListBuilder.m_171558_().m_171514_(26, 1).m_171488_(0.0F, -1.0F, 0.0F, 0.0F, 3.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, 5.0F, -12.0F, 0.0F, -0.3927F, 0.0F));

		 top.m_171599_("fin2", CubeListBuilder.m_171558_().m_171514_(26, 1).m_171488_(0.0F, -1.0F, 0.0F, 0.0F, 3.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.0F, 5.0F, -12.0F, 0.0F, 0.3927F, 0.0F));

		 // head is placed at z -14, the front face of top's box, and jaw hangs from it, so both
		 // follow top.
		 PartDefinition head = top.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(40, 0).m_171488_(-1.0F, -3.0F, -14.0F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(13, 62).m_171488_(-4.0F, 1.0F, -11.0F, 8.0F, 0.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 64).m_171488_(-4.0F, 1.0F, -10.0F, 8.0F, 0.0F, 0.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-1.0F, -3.0F, -11.0F, 2.0F, 4.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 58).m_171488_(-1.0F, 1.0F, -11.0F, 2.0F, 1.0F, 5.0F, new CubeDeformation(-0.01F))
		.m_171514_(26, 26).m_171488_(-2.0F, -3.0F, -6.0F, 4.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 1.0F, -14.0F));

		 head.m_171599_("jaw", CubeListBuilder.m_171558_().m_171514_(26, 0).m_171488_(-1.0F, -1.0F, -7.0F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(50, 6).m_171488_(-1.0F, -2.0F, -7.0F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.01F)), PartPose.m_171419_(0.0F, 2.0F, -4.0F));

		return LayerDefinition.m_171565_(meshdefinition, 64, 64);
	}

	@Override
	public @NotNull ModelPart m_142109_() {
		return root;
	}
}
